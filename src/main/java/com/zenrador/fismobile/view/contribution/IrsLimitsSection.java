/*
 * The section's open state is the fragment's irsBlockActive flag, and toggle flips it in place.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The IRS limits section of the contributions overview.
 */
class IrsLimitsSection extends CollapsibleSection {
	final AccountInfoFragment fragment;

	IrsLimitsSection(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	boolean isExpanded() {
		return fragment.irsBlockActive;
	}

	@Override
	void toggle() {
		fragment.irsBlockActive = !fragment.irsBlockActive;
	}
}
