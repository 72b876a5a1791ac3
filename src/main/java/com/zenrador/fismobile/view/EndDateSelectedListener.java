/*
 * Validates an end date chosen in the date picker that an EndDateClickListener opens for an
 * ExpenseEditFragment. The picked date is compared with the form's start date: a date before it
 * shows a toast and is refused, and any other date is written into the end date view.
 */
package com.zenrador.fismobile.view;

import android.widget.Toast;

import com.zenrador.fismobile.DatePickerCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;

class EndDateSelectedListener implements DatePickerCallback {
	final EndDateClickListener owner;
	EndDateSelectedListener(EndDateClickListener owner) {
		this.owner = owner;
	}

	// Rejects an end date that falls before the chosen start date.
	@Override
	public boolean onDateSelected(Calendar date) {
		boolean result = true;
		String new_date = DateUtils.formatDate(date);
		Calendar start_date = DateUtils.parseCalendar(AppUtils.getTextOrDefault(owner.owner.startDateView, ""));
		// A null parse result skips the check and accepts any end date; the strict greater-than
		// lets the end date equal the start date.
		if ((start_date != null) && (start_date.compareTo(date) > 0)) {
			Toast.makeText(owner.owner.getActivity(), R.string.claim_service_end_error_date_message, Toast.LENGTH_SHORT).show();
			result = false;
		} else {
			owner.owner.endDateView.setText(new_date);
		}
		// False signals a refused date; the end date view is then left unchanged.
		return result;
	}
}
