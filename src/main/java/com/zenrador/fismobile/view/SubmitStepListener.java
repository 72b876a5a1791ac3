/*
 * Forwards each click to the step fragment's onSubmitClicked; the clicked view is not used.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * The submit button of a sign-in or registration step.
 */
class SubmitStepListener implements View.OnClickListener {
	final SecureLogonBaseFragment fragment;

	SubmitStepListener(SecureLogonBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onSubmitClicked();
	}
}
