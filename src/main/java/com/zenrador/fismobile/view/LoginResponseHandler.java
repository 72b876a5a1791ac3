/*
 * Request callback for the sign-in step. It wraps the result in a QuestionsResultRunnable and
 * hands it to the fragment's runOnMainThread, so the views are touched on the main thread only.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the security questions and shows them through QuestionsResultRunnable.
 */
class LoginResponseHandler implements RequestCallback {
	final SignInFragment fragment;

	LoginResponseHandler(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new QuestionsResultRunnable(this, result));
	}
}
