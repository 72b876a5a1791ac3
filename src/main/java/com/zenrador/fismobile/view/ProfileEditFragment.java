/*
 * Base for profile edit screens: subclasses read and validate their own form, then saveProfile
 * shows progress and sends a ProfileUpdateRequest built from getProfile. The result comes back
 * through onRequestResult, and ProfileSavedRunnable handles it on the main thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.ProfileUpdateRequest;
import com.zenrador.transport.RequestCallback;
import com.tasc_wealthcare.fismobile.R;

import java.util.Map;

public abstract class ProfileEditFragment extends BaseFragment implements RequestCallback {

	protected ProfileItem profile;
	protected ProfileItem originalProfile;

	protected void saveProfile() {
		showProgress();
		sendRequest(new ProfileUpdateRequest(getProfile()), this);
	}

	protected ProfileItem getProfile() {
		return profile;
	}

	protected int getSuccessMessage() {
		return R.string.profile_saved_success;
	}

	protected abstract void readForm();

	protected abstract int getValidationError();

	@Override
	public void onRequestResult(RequestResult result) {
		runOnMainThread(new ProfileSavedRunnable(this, result));
	}

	protected void bindProfileFields(Map<String, Object> item) {
	}

	protected abstract void updateProfileFields(Map<String, Object> item);
}
