/*
 * Checks a date picked for the claim's service start or end against the other date already shown
 * in AddClaimFragment, and writes it to its own field only when the range stays in order. On a bad
 * range a toast is shown and false is returned, which rejects the pick. When parseCalendar gives
 * null for the other field's text, the pick is accepted without a check.
 */
package com.zenrador.fismobile.view;

import android.widget.Toast;

import com.zenrador.fismobile.DatePickerCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;

class ClaimDatePickerListener implements DatePickerCallback {

	final AddClaimFragment fragment;

	private boolean isStartDate;

	public ClaimDatePickerListener(AddClaimFragment fragment, boolean isStartDate) {
		this.fragment = fragment;
		this.isStartDate = isStartDate;
	}

	@Override
	public boolean onDateSelected(Calendar calendar) {
		String dateString = DateUtils.formatDate(calendar);

		if (isStartDate) {
			Calendar endDate = DateUtils
					.parseCalendar(AppUtils.getTextOrDefault(fragment.endDateView, ""));
			if (endDate != null) {
				// Equal dates pass; only an end date strictly before the picked start is refused,
				// and the end branch mirrors this.
				if (endDate.compareTo(calendar) < 0) {
					Toast.makeText(fragment.getActivity(),
							R.string.claim_service_start_error_date_message, Toast.LENGTH_SHORT)
							.show();
					return false;
				}
			}
			fragment.startDateView.setText(dateString);
		} else {
			Calendar startDate = DateUtils
					.parseCalendar(AppUtils.getTextOrDefault(fragment.startDateView, ""));
			if (startDate != null) {
				if (startDate.compareTo(calendar) > 0) {
					Toast.makeText(fragment.getActivity(),
							R.string.claim_service_end_error_date_message, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			fragment.endDateView.setText(dateString);
		}

		return true;
	}
}
