/*
 * Serves as both the request callback and the main-thread Runnable. onRequestResult stores the
 * result in a field and posts this object, and run reads the result back to show either the
 * profile or an error dialog.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Dependant;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

import java.util.Map;

/**
 * Shows the loaded profile and dependants on the main thread.
 */
class ProfileCallback implements RequestCallback, Runnable {
	final ProfileFragmentActivity activity;
	/**
	 * Written by onRequestResult just before posting, and read only by run.
	 */
	private RequestResult result;

	ProfileCallback(ProfileFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		// Progress is hidden first, so it is cleared on every path, including the one where
		// handleRequestError takes over.
		activity.hideProgress();
		if (AppUtils.handleRequestError(activity, result))
			return;
		if (result.mSuccess) {
			// A successful reply carries a map in mAdditionalInfo, with the profile under
			// "PROFILE" and the dependants array under "DEPENDANT_INFO".
			Map<String, Object> reply = (Map<String, Object>) result.mAdditionalInfo;
			activity.showProfileFragment((ProfileItem) reply.get("PROFILE"), (Dependant[]) reply.get("DEPENDANT_INFO"));
		} else {
			activity.showErrorDialog(AppUtils.getErrorMessage(result));
		}
	}
}
