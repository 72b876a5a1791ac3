package com.zenrador.fismobile.view;

import android.content.Context;
import android.widget.TextView;

import com.zenrador.fismobile.AccountSpinner;

/**
 * The claimant picker of the claim and expense forms; the chosen index goes to the form.
 */
class ClaimantSpinnerAdapter extends AccountSpinner {
	final ProviderAutoCompleteFragment fragment;

	ClaimantSpinnerAdapter(ProviderAutoCompleteFragment fragment, Context context, TextView button, String title) {
		super(context, button, title);
		this.fragment = fragment;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		fragment.selectedIndex = position;
	}
}
