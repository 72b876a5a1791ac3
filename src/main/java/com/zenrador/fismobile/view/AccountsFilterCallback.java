/*
 * Passes no account to the base callback; on success the reply goes to showFilteredAccounts with
 * the filter name given at construction.
 */
package com.zenrador.fismobile.view;

/**
 * Shows the accounts of the plan period picked in the filter dialog.
 */
class AccountsFilterCallback extends AccountLoadCallback {
	final String filterName;

	AccountsFilterCallback(AccountsFragmentActivity activity, String filterName) {
		super(activity, null);
		this.filterName = filterName;
	}

	@Override
	void show(String reply) {
		activity.showFilteredAccounts(reply, filterName);
	}
}
