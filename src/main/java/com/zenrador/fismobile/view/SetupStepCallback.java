/*
 * On the main thread, hides progress and then passes the reply to onStepDone, unless the fragment
 * is detached or its own error handling, given no activity argument, consumed the reply.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Hands the reply of a registration step's call back to the step, on the main thread.
 */
class SetupStepCallback implements RequestCallback {
	final RegisterStepFragment fragment;

	SetupStepCallback(RegisterStepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(final RequestResult result) {
		fragment.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Progress is hidden before the checks, so the indicator is cleared even for a
				// detached or failed step.
				fragment.hideProgress();
				if (fragment.getActivity() != null && !fragment.handleRequestError(null, result)) {
					fragment.onStepDone(result);
				}
			}
		});
	}
}
