/*
 * Receives the reply for one expense's receipt request and posts a ReceiptRequestRunnable to the
 * activity's UI thread. The expense stays on this callback, where the runnable can reach it
 * through its owner.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Expense;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ExpenseFileCallback implements RequestCallback {
	final ExpensesFragmentActivity activity;
	final Expense expense;

	ExpenseFileCallback(ExpensesFragmentActivity activity, Expense expense) {
		this.activity = activity;
		this.expense = expense;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		activity.runOnUiThread(new ReceiptRequestRunnable(this, result));
	}
}
