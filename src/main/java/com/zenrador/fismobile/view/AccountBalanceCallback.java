package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Shows an account's transactions, under its header, on the main thread.
 */
class AccountBalanceCallback implements RequestCallback, Runnable {
	final AccountsFragmentActivity activity;
	private RequestResult result;

	AccountBalanceCallback(AccountsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.showRecentTransactions(result);
	}
}
