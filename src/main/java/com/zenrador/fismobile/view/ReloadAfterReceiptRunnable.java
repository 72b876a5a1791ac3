/*
 * Holds an ExpensesFragment and an expense, and calls reloadAfterReceipt with them when run. This
 * lets the reload be handed on as a Runnable.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Expense;

/**
 * Reloads the list and keeps the given expense expanded.
 */
class ReloadAfterReceiptRunnable implements Runnable {
	final ExpensesFragment fragment;
	final Expense expense;

	ReloadAfterReceiptRunnable(ExpensesFragment fragment, Expense expense) {
		this.fragment = fragment;
		this.expense = expense;
	}

	@Override
	public void run() {
		fragment.reloadAfterReceipt(expense);
	}
}
