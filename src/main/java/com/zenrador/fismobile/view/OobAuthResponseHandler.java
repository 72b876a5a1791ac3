/*
 * Request callback for the one-time code check. It wraps the result in an OobAuthResultRunnable
 * and hands it to the fragment's runOnMainThread, so the views are touched on the main thread
 * only.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the verdict on a one-time code and applies it through OobAuthResultRunnable.
 */
class OobAuthResponseHandler implements RequestCallback {
	final ConfirmationCodeFragment fragment;

	OobAuthResponseHandler(ConfirmationCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new OobAuthResultRunnable(this, result));
	}
}
