/*
 * When the delete confirmation button is clicked, asks the fragment behind the owner's adapter to
 * delete the owner's expense; the button index is ignored.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final DeleteExpenseListener owner;

	ConfirmDeleteClickListener(DeleteExpenseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.adapter.fragment.deleteExpense(owner.expense);
	}
}
