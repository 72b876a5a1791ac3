/*
 * Forwards a click on the date input to showDatePickerFromInput; the listener keeps no state of
 * its own.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * Opens the date picker on the contribution's date.
 */
class DateClickListener implements View.OnClickListener {
	final EditContributionFragment fragment;

	DateClickListener(EditContributionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDatePickerFromInput();
	}
}
