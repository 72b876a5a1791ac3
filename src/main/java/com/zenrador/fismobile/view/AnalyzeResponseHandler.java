/*
 * Relays the analyze reply to the sign-in fragment after moving to the main thread, keeping the
 * online id captured when the request was sent.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

/**
 * Hands the analyze reply for an online id to the sign-in screen, on the main thread.
 */
class AnalyzeResponseHandler implements RequestCallback {
	final SignInFragment fragment;
	final String onlineId;

	AnalyzeResponseHandler(SignInFragment fragment, String onlineId) {
		this.fragment = fragment;
		this.onlineId = onlineId;
	}

	@Override
	public void onRequestResult(final RequestResult result) {
		fragment.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A detached fragment or a handled error only stops the progress; otherwise
				// handleLogonResult gets both the result and that id.
				if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
					fragment.hideProgress();
				} else {
					fragment.handleLogonResult(result, onlineId);
				}
			}
		});
	}
}
