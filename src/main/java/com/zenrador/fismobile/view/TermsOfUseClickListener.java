/*
 * Opens a message dialog over the host activity with the terms_of_use_text resource rendered from
 * HTML whenever the terms link is clicked.
 */
package com.zenrador.fismobile.view;

import android.text.Html;
import android.view.View;

import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

class TermsOfUseClickListener implements View.OnClickListener {
    final RegisterUserFragment fragment;
    TermsOfUseClickListener(RegisterUserFragment h) {fragment = h;}

    @Override
    public void onClick(View v) {
        UiUtils.createMessageDialog(fragment.getHostActivity(),
                Html.fromHtml(fragment.getString(R.string.terms_of_use_text))).show();
    }
}
