/*
 * Builds a new filter dialog on every click with the static AccountsFragment.createFilterDialog,
 * passing the host activity, which must be an AccountsFragmentActivity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Opens the dialog that picks which plan period's accounts are listed.
 */
class FiltersClickListener implements View.OnClickListener {
	final AccountsFragment fragment;

	FiltersClickListener(AccountsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AccountsFragment.createFilterDialog(fragment.getActivityAs(AccountsFragmentActivity.class)).show();
	}
}
