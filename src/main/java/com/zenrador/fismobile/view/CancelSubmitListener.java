/*
 * Cancel choice of a dialog on the expense preview screen; it only closes the dialog and sends
 * nothing.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class CancelSubmitListener implements DialogInterface.OnClickListener {
	final ExpensePreviewFragment fragment;

	CancelSubmitListener(ExpensePreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
