/*
 * Request callback for the KBA answer submission. It never touches views itself: it wraps the
 * result in a KbaAnswerResponseTask and hands it to the fragment's runOnMainThread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the verdict on the KBA answers and applies it through KbaAnswerResponseTask.
 */
class KbaAnswerHandler implements RequestCallback {
	final KbaQuestionsFragment fragment;

	KbaAnswerHandler(KbaQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new KbaAnswerResponseTask(this, result));
	}
}
