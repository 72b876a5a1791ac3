/*
 * Routes a tap on a registration step's cancel button to that step's onCancel, which decides what
 * cancelling means.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * The cancel button of a registration step.
 */
class CancelStepListener implements View.OnClickListener {
	final RegisterStepFragment fragment;

	CancelStepListener(RegisterStepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onCancel();
	}
}
