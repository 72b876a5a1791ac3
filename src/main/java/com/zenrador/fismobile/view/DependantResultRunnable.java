/*
 * Main-thread handler for a dependant save reply. It hides the progress and stops if the fragment
 * is detached or the error handler took the reply. On success it shows a toast and gives the
 * reply's additional info to the activity as the updated profile; otherwise it shows a notice.
 */
package com.zenrador.fismobile.view;

import android.widget.Toast;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Map;

/**
 * Handles a dependant's save on the main thread: the saved profile and dependant go to the
 * profile screens.
 */
class DependantResultRunnable implements Runnable {
	final DependantEditFragment fragment;
	final RequestResult rr;

	DependantResultRunnable(DependantEditFragment fragment, RequestResult rr) {
		this.fragment = fragment;
		this.rr = rr;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		// A null activity means there is nowhere to show the result, so the reply is dropped.
		ProfileFragmentActivity activity = fragment.getActivityAs(ProfileFragmentActivity.class);
		if (activity == null || AppUtils.handleRequestError(activity, rr))
			return;
		if (rr.mSuccess) {
			Toast.makeText(activity, R.string.profile_saved_success, Toast.LENGTH_LONG).show();
			// mAdditionalInfo is cast without a check to a map of String to Object, and the source
			// is the fixed string "EditDependantFragment".
			activity.onProfileUpdated((Map<String, Object>) rr.mAdditionalInfo, "EditDependantFragment");
		} else {
			fragment.showNotice(AppUtils.getErrorMessage(rr));
		}
	}
}
