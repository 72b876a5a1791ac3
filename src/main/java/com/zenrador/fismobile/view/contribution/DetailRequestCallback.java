/*
 * Passes the reply unchanged to DetailResultRunnable through runOnMainThread, so the fragment's
 * views are changed only on the main thread.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * The expected withdrawal date of the previewed contribution, shown on the main thread.
 */
class DetailRequestCallback implements RequestCallback {
	final ContributionDetailsFragment fragment;

	DetailRequestCallback(ContributionDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new DetailResultRunnable(this, result));
	}
}
