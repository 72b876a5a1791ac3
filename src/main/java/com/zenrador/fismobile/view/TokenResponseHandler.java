package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the KBA questions and shows them through LogonResultRunnable.
 */
class TokenResponseHandler implements RequestCallback {
	final KbaQuestionsFragment fragment;

	TokenResponseHandler(KbaQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new LogonResultRunnable(this, result));
	}
}
