/*
 * Click handler for an expense row. It casts the adapter fragment's host to
 * ExpensesFragmentActivity and asks it to request that expense's details.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Expense;

class ExpenseDetailsClickListener implements View.OnClickListener {
	final ExpensesAdapter adapter;
	final Expense expense;

	ExpenseDetailsClickListener(ExpensesAdapter adapter, Expense expense) {
		this.adapter = adapter;
		this.expense = expense;
	}

	@Override
	public void onClick(View v) {
		((ExpensesFragmentActivity) adapter.fragment.getActivity()).requestExpenseDetails(expense);
	}
}
