package com.zenrador.fismobile.view.contribution;

/**
 * The prior year section of the contributions overview.
 */
class PriorYearClickListener extends CollapsibleSection {
	final AccountInfoFragment fragment;

	PriorYearClickListener(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	boolean isExpanded() {
		return fragment.priorYearBlockActive;
	}

	@Override
	void toggle() {
		fragment.priorYearBlockActive = !fragment.priorYearBlockActive;
	}
}
