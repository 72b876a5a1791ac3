/*
 * Dialog spinner that copies every selection into the form's selectedIndex, which
 * ClaimantClickListener reads back when the picker reopens.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.widget.TextView;

import com.zenrador.fismobile.DialogSpinner;

/**
 * The claimant picker of the claim and expense forms; the chosen index goes to the form.
 */
class ClaimantSpinner extends DialogSpinner {
	final ProviderAutoCompleteFragment fragment;

	ClaimantSpinner(ProviderAutoCompleteFragment fragment, Context context, TextView button, String title) {
		super(context, button, title);
		this.fragment = fragment;
	}

	@Override
	public void setSelection(int position) {
		// The parent updates first and then the index is copied, so both agree after any call.
		super.setSelection(position);
		fragment.selectedIndex = position;
	}
}
