/*
 * Click handler that opens the expense list fragment's filter dialog through showFilterDialog.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class FilterButtonListener implements View.OnClickListener {
	final ExpensesFragment fragment;

	FilterButtonListener(ExpensesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog();
	}
}
