package com.zenrador.fismobile.view.contribution;

/**
 * The current year section of the contributions overview.
 */
class CurrentYearClickListener extends CollapsibleSection {
	final AccountInfoFragment fragment;

	CurrentYearClickListener(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	boolean isExpanded() {
		return fragment.currentYearBlockActive;
	}

	@Override
	void toggle() {
		fragment.currentYearBlockActive = !fragment.currentYearBlockActive;
	}
}
