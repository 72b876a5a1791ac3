/*
 * Nothing is deleted here. onDone only opens the delete dialog of the receipt fragment it was
 * built with.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * "Remove" of the edit-photo dialog: asks before the receipt is deleted.
 */
class RemovePhotoListener implements Callback {
	final ReceiptImageFragment fragment;

	RemovePhotoListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.showDeleteDialog();
	}
}
