/*
 * Dialog handler on the expense preview that calls submitExpense again. The button pressed and the
 * dialog are ignored.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class RetrySubmitListener implements DialogInterface.OnClickListener {
	final ExpensePreviewFragment fragment;

	RetrySubmitListener(ExpensePreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.submitExpense();
	}
}
