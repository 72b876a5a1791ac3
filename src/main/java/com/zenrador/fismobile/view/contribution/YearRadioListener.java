/*
 * The button with id R.id.contribution_year_previos picks priorYearMin, any other button picks
 * currentYearMin, and the date moves to that day.
 */
package com.zenrador.fismobile.view.contribution;

import android.widget.RadioGroup;

import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;

/**
 * Moves the contribution date to the first day allowed in the chosen year, once the dates are
 * loaded.
 */
class YearRadioListener implements RadioGroup.OnCheckedChangeListener {
	final EditContributionFragment fragment;

	YearRadioListener(EditContributionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Calendar first = checkedId == R.id.contribution_year_previos
				? fragment.priorYearMin : fragment.currentYearMin;
		// The limit is null while it is not set, and the change then does nothing.
		if (first != null) {
			// A clone is passed so that onDateSelected cannot alter the stored limit.
			fragment.onDateSelected((Calendar) first.clone());
		}
	}
}
