/*
 * Request callback that posts a PinResultRunnable, carrying this callback and the result, through
 * the cards activity's runOnUiThread. That method runs it at once when the caller is already on
 * the UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the PIN image and shows it on the main thread through PinResultRunnable.
 */
class PinCallback implements RequestCallback {
	final CardsFragmentActivity activity;

	PinCallback(CardsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(RequestResult rr) {
		activity.runOnUiThread(new PinResultRunnable(this, rr));
	}
}
