/*
 * Inherits all reply handling from AccountSummaryCallback unchanged; only the type differs.
 */
package com.zenrador.fismobile.view;

/**
 * Shows a reloaded page of an account's transactions.
 */
class TransactionsCallback extends AccountSummaryCallback {

	TransactionsCallback(AccountsFragmentActivity activity) {
		super(activity);
	}
}
