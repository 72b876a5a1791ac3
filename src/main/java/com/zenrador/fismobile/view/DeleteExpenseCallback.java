/*
 * Receives the delete-expense reply and passes it to DeleteExpenseResultRunnable through the
 * fragment's runOnMainThread, so the UI is updated on the main thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class DeleteExpenseCallback implements RequestCallback {
	final ExpensesFragment fragment;

	DeleteExpenseCallback(ExpensesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new DeleteExpenseResultRunnable(this, result));
	}
}
