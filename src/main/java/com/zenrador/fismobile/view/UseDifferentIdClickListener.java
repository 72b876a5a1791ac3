/*
 * Click listener that rebuilds the sign-in fragment's form through setupSignInForm. It uses the
 * inflater captured when the listener was made, not one obtained at click time.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Replaces the saved ids with the typed online-id form.
 */
class UseDifferentIdClickListener implements View.OnClickListener {
	final SignInFragment fragment;
	final LayoutInflater inflater;

	UseDifferentIdClickListener(SignInFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public void onClick(View v) {
		fragment.setupSignInForm(inflater);
	}
}
