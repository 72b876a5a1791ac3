/*
 * Expenses-list reply handler whose only change from its parent is passing the remembered expense
 * to updateList.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Expense;
import com.zenrador.data.ExpensesList;

/**
 * A reload that keeps the given expense expanded (none when null).
 */
class ReloadWithExpenseCallback extends ExpensesListCallback {
	final Expense expense;

	ReloadWithExpenseCallback(ExpensesFragment fragment, Expense expense) {
		super(fragment);
		this.expense = expense;
	}

	@Override
	void onExpensesLoaded(ExpensesList expenses) {
		// The expense may be null. It is passed on together with the loaded list either way.
		fragment.updateList(expenses, expense);
	}
}
