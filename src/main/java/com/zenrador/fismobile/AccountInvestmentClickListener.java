/*
 * Captures the row's account when the row is bound. A click hands it to the adapter's activity,
 * which loads that account's investments.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AccountInfo;

/**
 * The Investment button of an HSA row: loads and shows the HSA's investment portfolio.
 */
class AccountInvestmentClickListener implements View.OnClickListener {
	final AccountsAdapter adapter;
	final AccountInfo account;

	AccountInvestmentClickListener(AccountsAdapter adapter, AccountInfo account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.loadInvestments(account);
	}
}
