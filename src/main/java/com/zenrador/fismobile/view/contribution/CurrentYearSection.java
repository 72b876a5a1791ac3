/*
 * Ties the section's open state to the fragment's currentYearBlockActive flag; toggle flips that
 * flag in place, so the state lives on the fragment.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The current year section of the contributions overview.
 */
class CurrentYearSection extends CollapsibleSection {
	final AccountInfoFragment fragment;

	CurrentYearSection(AccountInfoFragment fragment) {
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
