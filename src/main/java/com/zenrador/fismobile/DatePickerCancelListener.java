/*
 * Calls cancel rather than handing over a date, so the owner's onDateSelected is never called for
 * this close.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * Cancel closes the date picker without a date.
 */
class DatePickerCancelListener implements View.OnClickListener {
	final DatePickerDialog dialog;

	DatePickerCancelListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
