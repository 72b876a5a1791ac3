/*
 * Reply handling is AccountSummaryCallback's own; this subclass adds nothing but a distinct type.
 */
package com.zenrador.fismobile.view;

/**
 * Shows the transactions page that is left after a delete.
 */
class TransactionsPageCallback extends AccountSummaryCallback {

	TransactionsPageCallback(AccountsFragmentActivity activity) {
		super(activity);
	}
}
