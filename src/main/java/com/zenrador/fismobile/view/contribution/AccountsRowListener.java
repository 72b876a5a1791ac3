/*
 * Forwards a tap on the row to the stored button through performClick, so the button's own
 * listener does the work and the row and the button behave the same.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * A tap anywhere on the bank account row acts as a tap on its button.
 */
class AccountsRowListener implements View.OnClickListener {
	final EditContributionFragment fragment;
	final View button;

	AccountsRowListener(EditContributionFragment fragment, View button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.performClick();
	}
}
