/*
 * Abstract base for expense list loads. The reply is moved to the main thread through the
 * fragment, and each subclass decides in onExpensesLoaded what to do with the list it gets.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.ExpensesList;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives a GetExpensesRequest reply; ExpensesListRunnable parses it on the main thread.
 */
abstract class ExpensesListCallback implements RequestCallback {
	final ExpensesFragment fragment;

	ExpensesListCallback(ExpensesFragment fragment) {
		this.fragment = fragment;
	}

	/** The parsed list, or null when the load failed. */
	abstract void onExpensesLoaded(ExpensesList expenses);

	@Override
	public void onRequestResult(RequestResult result) {
		// A new ExpensesListRunnable is made for every reply and carries this callback, so it can
		// call onExpensesLoaded.
		fragment.runOnMainThread(new ExpensesListRunnable(this, result));
	}
}
