package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * "Replace" of the edit-photo dialog: take or pick a new picture for this receipt.
 */
class CameraClickListener implements Callback {
	final ReceiptImageFragment fragment;

	CameraClickListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.startCameraCapture();
	}
}
