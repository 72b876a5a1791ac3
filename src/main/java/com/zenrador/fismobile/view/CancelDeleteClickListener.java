/*
 * Cancel button of the delete-expense confirmation; it dismisses the dialog and leaves the expense
 * untouched.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class CancelDeleteClickListener implements DialogInterface.OnClickListener {
	final DeleteExpenseListener owner;

	CancelDeleteClickListener(DeleteExpenseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
