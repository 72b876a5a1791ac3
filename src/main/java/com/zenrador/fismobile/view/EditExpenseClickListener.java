/*
 * Two modes, chosen by the constructor: from a list row it holds the adapter and the expense, and
 * from the details screen it holds only the fragment.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Expense;

/**
 * Opens the expense form for editing, from a list row or from the details screen.
 */
class EditExpenseClickListener implements View.OnClickListener {
	final ExpensesAdapter adapter;
	final Expense expense;
	final ExpenseDetailsFragment fragment;

	EditExpenseClickListener(ExpensesAdapter adapter, Expense expense) {
		this.adapter = adapter;
		this.expense = expense;
		this.fragment = null;
	}

	EditExpenseClickListener(ExpenseDetailsFragment fragment) {
		this.adapter = null;
		this.expense = null;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A null fragment marks list-row mode, which passes true to showExpenseEditor. Details
		// mode passes false and uses the details fragment's own expense.
		if (fragment == null) {
			((ExpensesFragmentActivity) adapter.fragment.getActivity()).showExpenseEditor(expense, true);
		} else {
			fragment.getActivityAs(ExpensesFragmentActivity.class).showExpenseEditor(fragment.expense, false);
		}
	}
}
