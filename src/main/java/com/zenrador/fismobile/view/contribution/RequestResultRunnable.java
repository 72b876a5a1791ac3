/*
 * Ends the reload's progress, then, if the screen is still attached and the shared error handler
 * returned false, loads the contributions from the reply or shows a generic error.
 */
package com.zenrador.fismobile.view.contribution;

import android.widget.Toast;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * Shows the reloaded account data of a contribution screen on the main thread.
 */
class RequestResultRunnable implements Runnable {
	final BaseContributionFragment owner;
	final RequestResult result;

	RequestResultRunnable(BaseContributionFragment owner, RequestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		// Progress is hidden first, even when the screen is detached.
		owner.hideProgress();
		if (owner.getActivity() != null && !AppUtils.handleRequestError(owner.getActivity(), result)) {
			if (result.mSuccess) {
				owner.loadContributions(result.mMessage, null);
			} else {
				Toast.makeText(owner.getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
