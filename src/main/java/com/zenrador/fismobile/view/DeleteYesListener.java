/*
 * The confirm button of the receipt delete dialog: it closes the dialog first and then removes the
 * receipt through the fragment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class DeleteYesListener implements Callback {
	final ReceiptImageFragment fragment;

	DeleteYesListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.deleteDialog.dismiss();
		fragment.removeReceipt();
	}
}
