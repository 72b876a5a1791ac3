/*
 * Expense list callback that passes the loaded list straight to the fragment's showList for
 * display.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.ExpensesList;

class LoadExpensesCallback extends ExpensesListCallback {

	LoadExpensesCallback(ExpensesFragment fragment) {
		super(fragment);
	}

	@Override
	void onExpensesLoaded(ExpensesList expenses) {
		fragment.showList(expenses);
	}
}
