/*
 * Acts as both the request callback and the Runnable. onRequestResult stores the reply and posts
 * this object to the UI thread. There, run parses the reply into DependantDetails with the
 * activity's Gson and shows it together with the profile.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.DependantDetails;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

/**
 * Shows the loaded dependant's details on the main thread.
 */
class DependantProfileCallback implements RequestCallback, Runnable {
	final ProfileFragmentActivity activity;
	final ProfileItem profile;
	/**
	 * Set by onRequestResult just before run is posted, so run always sees a reply.
	 */
	private RequestResult result;

	DependantProfileCallback(ProfileFragmentActivity activity, ProfileItem profile) {
		this.activity = activity;
		this.profile = profile;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.hideProgress();
		if (AppUtils.handleRequestError(activity, result))
			return;
		// Failures that handleRequestError did not take get an error dialog with the reply's
		// message.
		if (result.mSuccess)
			activity.showDependentProfile(activity.gson.fromJson(result.mMessage, DependantDetails.class), profile);
		else
			activity.showErrorDialog(AppUtils.getErrorMessage(result));
	}
}
