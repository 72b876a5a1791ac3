/*
 * Validates a start date chosen in the date picker that a StartDateClickListener opens for an
 * ExpenseEditFragment. The picked date is compared with the form's end date: a date after it shows
 * a toast and is refused, and any other date is written into the start date view.
 */
package com.zenrador.fismobile.view;

import android.widget.Toast;

import com.zenrador.fismobile.DatePickerCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;

class StartDateSelectedListener implements DatePickerCallback {
	final StartDateClickListener owner;
	StartDateSelectedListener(StartDateClickListener owner) {
		this.owner = owner;
	}

	// Rejects a start date that falls after the chosen end date.
	@Override
	public boolean onDateSelected(Calendar date) {
		boolean result = true;
		String new_date = DateUtils.formatDate(date);
		Calendar end_date = DateUtils.parseCalendar(AppUtils.getTextOrDefault(owner.owner.endDateView, ""));
		// A null parse result skips the check and accepts any start date; the strict comparison
		// lets the start date equal the end date.
		if ((end_date != null) && (end_date.compareTo(date) < 0)) {
			Toast.makeText(owner.owner.getActivity(), R.string.claim_service_start_error_date_message, Toast.LENGTH_SHORT).show();
			result = false;
		} else {
			owner.owner.startDateView.setText(new_date);
		}
		// False signals a refused date; the start date view is then left unchanged.
		return result;
	}
}
