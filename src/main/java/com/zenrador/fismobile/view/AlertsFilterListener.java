/*
 * Ignores which button was checked, because filter reads the checked id from the group itself, so
 * the two always agree.
 */
package com.zenrador.fismobile.view;

import android.widget.RadioGroup;

/**
 * Filters the alerts when another type is chosen.
 */
class AlertsFilterListener implements RadioGroup.OnCheckedChangeListener {
	final AlertsFragment fragment;

	AlertsFilterListener(AlertsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.filter();
	}
}
