/*
 * Keeps the reply and posts itself to the main thread, where the whole result, failed or not, goes
 * to showRecentTransactions without any check here.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Shows an account's transactions, under its header, on the main thread.
 */
class AccountSummaryCallback implements RequestCallback, Runnable {
	final AccountsFragmentActivity activity;
	private RequestResult result;

	AccountSummaryCallback(AccountsFragmentActivity activity) {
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
