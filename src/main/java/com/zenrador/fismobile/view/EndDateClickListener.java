/*
 * Two modes, set by the constructor. For the claim form it hands off to
 * AddClaimFragment.showDatePicker. For the expense form it opens a DatePickerDialog itself,
 * limited by the fragment's past and future dates, and reports the choice to
 * EndDateSelectedListener.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.fismobile.DatePickerDialog;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;

import java.util.Calendar;

/**
 * Opens the date picker for the service end date of the claim form or the expense form.
 */
class EndDateClickListener implements View.OnClickListener {
	final ExpenseEditFragment owner;
	final AddClaimFragment fragment;

	EndDateClickListener(ExpenseEditFragment owner) {
		this.owner = owner;
		this.fragment = null;
	}

	EndDateClickListener(AddClaimFragment fragment) {
		this.owner = null;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment != null) {
			// The parsed date goes to showDatePicker as it is, null included, together with false.
			fragment.showDatePicker(false, DateUtils.parseCalendar(AppUtils.getText(fragment.endDateView)));
		} else {
			// An empty or "NONE" date opens the picker on today.
			Calendar current = DateUtils.parseCalendar(AppUtils.getText(owner.endDateView));
			new DatePickerDialog(owner.getActivity(), new EndDateSelectedListener(this),
					current == null ? Calendar.getInstance() : current, owner.getPastDate(), owner.getFutureDate()).show();
		}
	}
}
