/*
 * Main-thread handler for two unrelated replies; the constructor used decides which. Exactly one
 * of fragment and claimFragment is non-null, and run checks claimFragment first.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;

/**
 * Applies the verdict on the security answers: on to the password, or the error's message. For the
 * new-claim form: applies the claim template.
 */
class RequestResultTask implements Runnable {
	final SecurityQuestionFragment fragment;
	final RequestResult result;
	final AddClaimFragment claimFragment;

	RequestResultTask(SecurityQuestionFragment fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
		this.claimFragment = null;
	}

	/** The claim template for the new-claim form: kept, and the form set up from it. */
	RequestResultTask(AddClaimFragment claimFragment, RequestResult result) {
		this.fragment = null;
		this.result = result;
		this.claimFragment = claimFragment;
	}

	@Override
	public void run() {
		if (claimFragment != null) {
			claimFragment.hideProgress();
			// Cleared before any other check, so templateRequest is null after every reply,
			// including errors.
			claimFragment.templateRequest = null;
			// With no activity, or with an error the shared handler consumed, the form is left
			// untouched.
			if (claimFragment.getActivity() != null && !AppUtils.handleRequestError(claimFragment.getHostActivity(), result)) {
				if (result.mSuccess) {
					FisApplication.getInstance().loadClaimTemplate(result.mMessage);
				}
				// Without a template the form shows server_error.
				claimFragment.setupViews(claimFragment.getView());
			}
			// Keeps the claim path out of the sign-in code below, where fragment is null.
			return;
		}
		// Progress is hidden only on this path. The success and failure branches leave it to
		// finishLogon or handleError.
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
			fragment.hideProgress();
		} else if (result.mSuccess) {
			fragment.finishLogon(null);
		} else {
			// A failed result must carry mErrorInfo; its throwable is what gets handled.
			fragment.handleError(result.mErrorInfo.mThrowable);
		}
	}
}
