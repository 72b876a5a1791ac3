/*
 * Click listener for the password screen's sign-in button.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Sends the typed password.
 */
class SignInClickListener implements View.OnClickListener {
	final PasswordSignInFragment fragment;

	SignInClickListener(PasswordSignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Taps made while the host shows progress are ignored, so a second tap cannot send the
		// password again during a request.
		if (!fragment.getHostActivity().isProgressShowing()) {
			fragment.submitPassword();
		}
	}
}
