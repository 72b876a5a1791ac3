/*
 * Dialog button handler that calls loadContributionDates again; which button was pressed is not
 * checked.
 */
package com.zenrador.fismobile.view.contribution;

import android.content.DialogInterface;

/**
 * Loads the contribution dates again.
 */
class RetryListener implements DialogInterface.OnClickListener {
	final EditContributionFragment fragment;

	RetryListener(EditContributionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.loadContributionDates();
	}
}
