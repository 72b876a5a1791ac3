/*
 * Handles the result of the account request once it is posted back to the UI thread. It hides the
 * fragment's progress, then stops if the fragment is detached or the shared error handler consumed
 * the result. Otherwise it hands the response body to the contributions loader and parses the
 * fragment's saved account JSON into an AccountInfo. It then schedules a DelayedAccountUpdate 100
 * ms later.
 */
package com.zenrador.fismobile.view.contribution;

import android.util.Log;
import android.widget.Toast;

import com.zenrador.config.AppConfig;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoRunnable implements Runnable {
	final AccountInfoFragment owner;
	final RequestResult result;

	AccountInfoRunnable(AccountInfoFragment accountInfoFragment, RequestResult result) {
		owner = accountInfoFragment;
		this.result = result;
	}

	@Override
	public void run() {
		owner.hideProgress();

		// A null activity means the fragment is no longer attached. A true return from
		// handleRequestError means the error was already shown, so nothing below runs.
		if (owner.getActivity() != null && !AppUtils.handleRequestError(owner.getActivity(), result)) {
			owner.loadContributions(result.mMessage, null);

			AccountInfo info = new AccountInfo();
			try {
				// The parsed JSON is owner.accountJson, not the result message. If parsing fails,
				// the delayed update is never scheduled and only a generic error toast appears.
				info.fill(new JSONObject(owner.accountJson));

				owner.handler.postDelayed(new DelayedAccountUpdate(
						AccountInfoRunnable.this, info), 100L);
			} catch (JSONException e1) {
				if (AppConfig.debugEnabled) {
					Log.d(AccountInfoFragment.TAG,
							"Unable to parse account info");
				}
				Toast.makeText(owner.getActivity(), R.string.internal_error,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
