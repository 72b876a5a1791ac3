/*
 * The section's open state is the fragment's priorYearBlockActive flag, and toggle flips it in
 * place.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The prior year section of the contributions overview.
 */
class PriorYearSection extends CollapsibleSection {
	final AccountInfoFragment fragment;

	PriorYearSection(AccountInfoFragment fragment) {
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
