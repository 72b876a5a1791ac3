/*
 * Dialog button listener for the retry prompt. Whatever the button index, it leaves the form by
 * calling the stored activity's onBackPressed.
 */
package com.zenrador.fismobile.view.contribution;

import android.content.DialogInterface;

import com.zenrador.fismobile.view.BaseActivity;

/**
 * Gives up on loading the contribution dates and leaves the form.
 */
class CancelRetryListener implements DialogInterface.OnClickListener {
	final EditContributionFragment fragment;
	final BaseActivity activity;

	CancelRetryListener(EditContributionFragment fragment, BaseActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackPressed();
	}
}
