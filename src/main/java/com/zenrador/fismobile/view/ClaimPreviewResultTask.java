/*
 * Runs on the main thread after a claim submission and either shows an error or moves to the
 * success screen. The claim returned by the server is merged with the submitted claimJson, so
 * fields the server left empty keep the user's values. The result is passed on in a bundle
 * together with the claim type and, when present, the account type.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrador.data.Claim;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ClaimPreviewResultTask implements Runnable {
	final ClaimPreviewFragment fragment;
	final RequestResult result;

	ClaimPreviewResultTask(ClaimPreviewFragment fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		if (fragment.getActivity() == null) {
			return;
		}
		if (AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
			return;
		}

		// Only an error carrying a throwable is shown here; a result without one is treated as a
		// returned claim.
		if (result.mErrorInfo != null && result.mErrorInfo.mThrowable != null) {
			fragment.showError(AppUtils.getErrorMessage(result));
		}
		else {
			Bundle si = new Bundle();
			try {
				Claim resultedClaim = new Claim();
				Claim claim = new Claim();
				claim.fill(fragment.claimJson);
				resultedClaim.fill(result.mMessage);
				// Each empty server field falls back to the submitted value. For example, an empty
				// ClaimDesc from the server and "Dental" locally gives "Dental".
				resultedClaim.PatientIdNum = TextUtils.isEmpty(
						resultedClaim.PatientIdNum) ? claim.PatientIdNum : resultedClaim.PatientIdNum;
				resultedClaim.ClaimDesc = TextUtils.isEmpty(
						resultedClaim.ClaimDesc) ? claim.ClaimDesc : resultedClaim.ClaimDesc;
				resultedClaim.ProviderName = TextUtils.isEmpty(
						resultedClaim.ProviderName) ? claim.ProviderName : resultedClaim.ProviderName;
				resultedClaim.notes = TextUtils.isEmpty(
						resultedClaim.notes) ? claim.notes : resultedClaim.notes;
				si.putString("CLAIM", resultedClaim.toFullJson());
			}
			catch (Exception e) {
				// If either JSON fails to parse, a server error is shown and the success screen is
				// not opened.
				fragment.showError(R.string.server_error);
				return;
			}

			si.putSerializable("CLAIM_TYPE_CODE", fragment.getArguments().getSerializable("CLAIM_TYPE_CODE"));
			String acctType = fragment.getArguments().getString("ACCOUNT_TYPE");
			if (!TextUtils.isEmpty(acctType)) {
				si.putString("ACCOUNT_TYPE", acctType);
			}
			fragment.getActivityAs(ClaimsBaseActivity.class).showSuccess(si);
		}
	}
}
