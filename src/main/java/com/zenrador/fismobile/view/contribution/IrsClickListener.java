package com.zenrador.fismobile.view.contribution;

/**
 * The IRS limits section of the contributions overview.
 */
class IrsClickListener extends CollapsibleSection {
	final AccountInfoFragment fragment;

	IrsClickListener(AccountInfoFragment fragment) {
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
