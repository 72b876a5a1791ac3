/*
 * Handles the reply to a profile save on the main thread. Progress is hidden before anything else,
 * so it never stays on screen.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;

import java.util.Map;

/**
 * Handles a profile save on the main thread: the saved profile goes back to the editor.
 */
class ProfileSavedRunnable implements Runnable {
	final ProfileEditFragment fragment;
	final RequestResult rr;

	ProfileSavedRunnable(ProfileEditFragment fragment, RequestResult rr) {
		this.fragment = fragment;
		this.rr = rr;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		// A null activity means the fragment has left its screen. In that case, or when the shared
		// handler already dealt with the error, no view is touched.
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getActivity(), rr))
			return;
		if (rr.mSuccess)
			fragment.updateProfileFields((Map<String, Object>) rr.mAdditionalInfo);
		else
			fragment.showNotice(AppUtils.getErrorMessage(rr));
	}
}
