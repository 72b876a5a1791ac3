/*
 * Request callback for the KBA question fetch. It touches no views: the result is wrapped in a
 * KbaQuestionsResultRunnable and passed to the fragment's runOnMainThread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the KBA questions and shows them through KbaQuestionsResultRunnable.
 */
class KbaQuestionsCallback implements RequestCallback {
	final KbaQuestionsFragment fragment;

	KbaQuestionsCallback(KbaQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new KbaQuestionsResultRunnable(this, result));
	}
}
