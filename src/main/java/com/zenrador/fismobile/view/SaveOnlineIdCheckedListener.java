/*
 * Sign-in check box listener. Every change is written straight to the host activity, so the
 * activity, not the fragment, holds the current choice.
 */
package com.zenrador.fismobile.view;

import android.widget.CompoundButton;

/**
 * Keeps the host's "save online id" flag (which it holds as the login-cancelled flag) in step with
 * the check box.
 */
class SaveOnlineIdCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SignInFragment fragment;

	SaveOnlineIdCheckedListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The host must be a SecureLogonFragmentActivity; a checked box passes true.
		fragment.getActivityAs(SecureLogonFragmentActivity.class).setLoginCancelled(isChecked);
	}
}
