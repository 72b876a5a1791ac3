/*
 * Stores only the group position. The account is looked up from the adapter when the click
 * happens, so it comes from the adapter's current list.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * The Transactions button of an account row: opens the account's recent transactions.
 */
class AccountTransactionsClickListener implements View.OnClickListener {
	final AccountsAdapter adapter;
	final int groupPosition;

	AccountTransactionsClickListener(AccountsAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openAccount(adapter.getGroup(groupPosition));
	}
}
