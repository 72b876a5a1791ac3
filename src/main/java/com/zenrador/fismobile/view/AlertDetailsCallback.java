/*
 * Stores the reply and posts itself to the fragment's main thread. run hides progress and returns
 * early when the fragment has no activity or when handleRequestError takes the result.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

/**
 * Shows an e-mail alert's body on the main thread once it is loaded.
 */
class AlertDetailsCallback implements RequestCallback, Runnable {
	final AlertDetailsFragment fragment;
	private RequestResult result;

	AlertDetailsCallback(AlertDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		fragment.runOnMainThread(this);
	}

	@Override
	public void run() {
		fragment.hideProgress();
		// The activity check comes first, so a detached fragment never reaches handleRequestError.
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getActivity(), result))
			return;
		if (result.mSuccess)
			fragment.showDetailFromJson(result.mMessage);
		else
			fragment.showNotice(AppUtils.getErrorMessage(result));
	}
}
