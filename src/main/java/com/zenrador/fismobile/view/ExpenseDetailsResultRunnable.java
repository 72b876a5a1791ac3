/*
 * Runs on the UI thread. It hides the progress and stops when the error handler took the reply or
 * the activity is finishing. Otherwise it parses the reply into an Expense with the shared
 * expenses parser, or shows the reply's error.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Expense;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.parsing.core.ParserProvider;

/**
 * Shows the loaded expense's details, or the reply's error.
 */
class ExpenseDetailsResultRunnable implements Runnable {
	final ExpenseDetailsCallback owner;
	final RequestResult result;

	ExpenseDetailsResultRunnable(ExpenseDetailsCallback owner, RequestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.activity.hideProgress();
		// handleRequestError is called before the finishing check, so it runs even for an activity
		// that is closing.
		if (AppUtils.handleRequestError(owner.activity, result) || owner.activity.isFinishing()) {
			return;
		}
		if (result.mSuccess) {
			owner.activity.showExpenseDetails(ParserProvider.getInstance().getExpensesParser().parse(result.mMessage, Expense.class));
		} else {
			owner.activity.showErrorDialog(AppUtils.getErrorMessage(result));
		}
	}
}
