/*
 * The cancel button of the receipt delete dialog: it closes the dialog and keeps the receipt.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class DeleteNoListener implements Callback {
	final ReceiptImageFragment fragment;

	DeleteNoListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.deleteDialog.dismiss();
	}
}
