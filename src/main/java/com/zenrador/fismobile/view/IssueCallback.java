/*
 * Request callback for the card issue: it wraps each reply in a new IssueCardResultRunnable and
 * posts it through the fragment's runOnMainThread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the issue-card result of MarkStolenFragment and handles it on the main thread.
 */
class IssueCallback implements RequestCallback {
	final MarkStolenFragment fragment;

	IssueCallback(MarkStolenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult rr) {
		fragment.runOnMainThread(new IssueCardResultRunnable(this, rr));
	}
}
