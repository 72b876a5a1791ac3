/*
 * Ties the section's open state to the fragment's contributionsListActive flag, so the state lives
 * on the fragment and toggle flips it in place.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The latest contributions section of the contributions overview.
 */
class ContributionsListSection extends CollapsibleSection {
	final AccountInfoFragment fragment;

	ContributionsListSection(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	boolean isExpanded() {
		return fragment.contributionsListActive;
	}

	@Override
	void toggle() {
		fragment.contributionsListActive = !fragment.contributionsListActive;
	}
}
