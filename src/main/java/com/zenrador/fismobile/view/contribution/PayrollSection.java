/*
 * The section's open state is the fragment's payrollBlockActive flag, and toggle flips it in
 * place.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The payroll section of the contributions overview.
 */
class PayrollSection extends CollapsibleSection {
	final AccountInfoFragment fragment;

	PayrollSection(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	boolean isExpanded() {
		return fragment.payrollBlockActive;
	}

	@Override
	void toggle() {
		fragment.payrollBlockActive = !fragment.payrollBlockActive;
	}
}
