/*
 * Holds the adapter and the row's account from when the row was bound. A click asks the adapter's
 * activity to show that account's info and always passes false.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AccountInfo;

/**
 * The Contributions button of an HSA row: opens the HSA's contributions overview.
 */
class AccountContributionsClickListener implements View.OnClickListener {
	final AccountsAdapter adapter;
	final AccountInfo account;

	AccountContributionsClickListener(AccountsAdapter adapter, AccountInfo account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showAccountInfo(account, false);
	}
}
