package com.zenrador.fismobile.view;

import com.zenrador.data.Expense;

/**
 * Reloads the list and keeps the given expense expanded.
 */
class ExpenseDetailsRunnable implements Runnable {
	final ExpensesFragment fragment;
	final Expense expense;

	ExpenseDetailsRunnable(ExpensesFragment fragment, Expense expense) {
		this.fragment = fragment;
		this.expense = expense;
	}

	@Override
	public void run() {
		fragment.reloadAfterReceipt(expense);
	}
}
