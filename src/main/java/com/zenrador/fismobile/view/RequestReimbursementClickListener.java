/*
 * Reimbursement button for one expense row. It calls the host ExpensesFragmentActivity, reached
 * through the adapter's fragment, with the expense given at construction.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Expense;

class RequestReimbursementClickListener implements View.OnClickListener {
	final ExpensesAdapter adapter;
	final Expense expense;

	RequestReimbursementClickListener(ExpensesAdapter adapter, Expense expense) {
		this.adapter = adapter;
		this.expense = expense;
	}

	@Override
	public void onClick(View v) {
		((ExpensesFragmentActivity) adapter.fragment.getActivity()).requestReimbursement(expense);
	}
}
