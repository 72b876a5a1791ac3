/*
 * Each click asks the expenses activity to open a new expense; the clicked view is ignored.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class AddButtonListener implements View.OnClickListener {
	final ExpensesFragmentActivity activity;

	AddButtonListener(ExpensesFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openNewExpense();
	}
}
