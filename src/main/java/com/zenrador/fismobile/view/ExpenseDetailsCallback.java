/*
 * Receives the expense-details reply and posts an ExpenseDetailsResultRunnable to the activity's
 * UI thread, where the reply is parsed and shown.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ExpenseDetailsCallback implements RequestCallback {
	final ExpensesFragmentActivity activity;

	ExpenseDetailsCallback(ExpensesFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		activity.runOnUiThread(new ExpenseDetailsResultRunnable(this, result));
	}
}
