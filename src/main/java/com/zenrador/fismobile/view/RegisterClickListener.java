/*
 * Register link of the sign-in screen. The host must be a SecureLogonFragmentActivity, and
 * registration is opened with a null argument.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Opens the registration.
 */
class RegisterClickListener implements View.OnClickListener {
	final SignInFragment fragment;

	RegisterClickListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(SecureLogonFragmentActivity.class).openRegister(null);
	}
}
