/*
 * Click handler that asks the receipt image fragment to show its edit-photo dialog.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class EditReceiptClickListener implements View.OnClickListener {
	final ReceiptImageFragment fragment;

	EditReceiptClickListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showEditPhotoDialog();
	}
}
