/*
 * Moves a receipt file reply onto the main thread. There ReceiptResponseTask handles it, reaching
 * this callback's fragment and fileKey through the reference it is given.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ReceiptRequestCallback implements RequestCallback {
	final ReceiptImageFragment fragment;
	final int fileKey;

	ReceiptRequestCallback(ReceiptImageFragment fragment, int fileKey) {
		this.fragment = fragment;
		this.fileKey = fileKey;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new ReceiptResponseTask(this, result));
	}
}
