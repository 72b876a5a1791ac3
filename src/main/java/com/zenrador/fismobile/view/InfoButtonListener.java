/*
 * Finds the expenses list fragment by tag and passes the ExpensesList from its arguments to
 * showExpensesSummary; when no such fragment exists, null is passed.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.ExpensesList;

/**
 * Shows the summary of the expenses the list last loaded.
 */
class InfoButtonListener implements View.OnClickListener {
	final ExpensesFragmentActivity activity;

	InfoButtonListener(ExpensesFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseFragment list = activity.findFragment("EXPENSES_LIST_FRAGMENT");
		activity.showExpensesSummary(list == null ? null : (ExpensesList) list.getArguments().getSerializable("ExpensesList"));
	}
}
