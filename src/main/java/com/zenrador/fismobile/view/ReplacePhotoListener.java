/*
 * Dialog callback whose onDone only opens the choose-photo dialog of the receipt fragment it was
 * built with.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * "Replace" of the edit-photo dialog: take or pick a new picture for this receipt.
 */
class ReplacePhotoListener implements Callback {
	final ReceiptImageFragment fragment;

	ReplacePhotoListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.showChoosePhotoDialog();
	}
}
