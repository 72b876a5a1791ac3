/*
 * Runs on the main thread after a receipt upload for ClaimDetailsFragment and applies the result.
 * On success it makes the server's claim JSON the new baseline in the fields and the arguments,
 * and refreshes the views. On tablets it also asks the claims list fragment to reload; otherwise
 * it shows the error message.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ClaimDetailsResultTask implements Runnable {
	final ClaimDetailsFragment fragment;
	final RequestResult result;

	ClaimDetailsResultTask(ClaimDetailsFragment fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		if (fragment.getActivity() == null) {
			return;
		}
		// A true return means the error has already been handled, so nothing more is done.
		if (AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
			return;
		}

		if (result.mSuccess) {
			AppUtils.logInfo(ClaimDetailsFragment.TAG, result.mMessage);
			fragment.claimJson = result.mMessage;
			// The error is shown when the receipt count did not change, but the returned JSON is
			// still stored below.
			if (!fragment.receiptsChanged(fragment.claimJson, fragment.originalClaimJson)) {
				fragment.showError(R.string.unknown_server_error);
			}
			fragment.originalClaimJson = fragment.claimJson;
			fragment.getArguments().putString("CLAIM", fragment.claimJson);
			// Writing both keys lets a recreated fragment start from the updated claim.
			fragment.getArguments().putString("CLAIM_ORIGINAL", fragment.originalClaimJson);
			fragment.updateViews();

			if (!FisApplication.isPhone()) {
				try {
					// A missing or differently typed fragment is only logged, so the details
					// screen is not affected.
					ClaimsListFragment clf = (ClaimsListFragment) fragment.getHostActivity().findFragment("CLAIMS_FRAGMENT");
					if (clf != null) {
						clf.reloadClaims(false);
					}
					else {
						AppUtils.logError(ClaimDetailsFragment.TAG, "Error while refreshing the claims");
					}
				}
				catch (Exception e) {
					AppUtils.logError(ClaimDetailsFragment.TAG, "Error while refreshing the claims");
				}
			}
		}
		else {
			fragment.showError(AppUtils.getErrorMessage(result));
		}
	}
}
