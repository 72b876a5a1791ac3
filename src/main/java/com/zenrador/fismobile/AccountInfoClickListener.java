/*
 * Keeps the group position and the account captured when the row was bound. A click hands both to
 * the adapter's selectPosition.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AccountInfo;

/**
 * The Info button of an account row: selects the account and loads its details.
 */
class AccountInfoClickListener implements View.OnClickListener {
	final AccountsAdapter adapter;
	final int groupPosition;
	final AccountInfo account;

	AccountInfoClickListener(AccountsAdapter adapter, int groupPosition, AccountInfo account) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		adapter.selectPosition(groupPosition, account);
	}
}
