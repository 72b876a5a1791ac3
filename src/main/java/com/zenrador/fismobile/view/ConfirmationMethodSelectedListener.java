/*
 * Listens to the confirmation-method spinner and shows one contact field at a time: the e-mail
 * view when the chosen item equals the fragment's e-mail label, otherwise the phone view.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the phone numbers for a text message, or the e-mail address for an e-mail.
 */
class ConfirmationMethodSelectedListener implements AdapterView.OnItemSelectedListener {
	final ConfirmationMethodFragment fragment;

	ConfirmationMethodSelectedListener(ConfirmationMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The check compares against emailLabel only, so every other entry counts as a phone
		// method.
		boolean email = fragment.emailLabel.equals(parent.getItemAtPosition(position));
		fragment.emailView.setVisibility(email ? View.VISIBLE : View.GONE);
		fragment.phoneView.setVisibility(email ? View.GONE : View.VISIBLE);
		if (email) {
			// The e-mail field is prefilled only when that option is picked, and this happens
			// again on each such pick.
			fragment.prefillEmail();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
