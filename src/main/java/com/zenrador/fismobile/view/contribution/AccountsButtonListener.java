/*
 * Click listener that opens the edit form's accountSpinner. The spinner must already exist when
 * the button is tapped.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * Opens the list of bank accounts to withdraw the contribution from.
 */
class AccountsButtonListener implements View.OnClickListener {
	final EditContributionFragment fragment;

	AccountsButtonListener(EditContributionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.accountSpinner.open();
	}
}
