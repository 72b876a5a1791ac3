/*
 * Editor action handler for the password field that calls submitPassword, whatever the action id.
 */
package com.zenrador.fismobile.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key sends the password, as the sign-in button does.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final PasswordSignInFragment fragment;

	PasswordEditorActionListener(PasswordSignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// While the host activity shows progress the press is ignored, so the password is not sent
		// again during a running request.
		if (!fragment.getHostActivity().isProgressShowing()) {
			fragment.submitPassword();
		}
		// The action is reported as consumed either way.
		return true;
	}
}
