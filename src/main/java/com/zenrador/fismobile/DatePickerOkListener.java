/*
 * The owner's answer decides what happens. True dismisses the dialog, and false leaves it showing
 * so the user can pick another date.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * OK hands the picked date to the dialog's owner and closes the dialog if the owner accepts it.
 */
class DatePickerOkListener implements View.OnClickListener {
	final DatePickerDialog dialog;

	DatePickerOkListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.owner.onDateSelected(dialog.getSelected())) {
			dialog.dismiss();
		}
	}
}
