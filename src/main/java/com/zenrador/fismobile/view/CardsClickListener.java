/*
 * Forwards every click, whatever view was clicked, to AppUtils.openSection with the cards section
 * id and the owning MainActivity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class CardsClickListener implements View.OnClickListener {
    final MainActivity activity;

    CardsClickListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View unused) {
        AppUtils.openSection(R.id.cards, activity);
    }
}
