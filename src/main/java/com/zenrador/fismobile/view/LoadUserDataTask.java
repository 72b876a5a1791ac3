/*
 * Runs as an AsyncTask. onPreExecute shows progress and reads the user id, doInBackground sends a
 * UserDataRequest off the main thread, and onPostExecute parses the JSON reply into the name and
 * e-mail fields.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.transport.UserDataRequest;
import com.zenrador.util.AppUtils;

/**
 * Fills the e-mail step from the names and e-mail on file, when the earlier steps did not bring
 * them.
 */
class LoadUserDataTask extends AsyncTask<Void, Void, RequestResult> {
	final ChangeEmailFragment fragment;
	/**
	 * Captured on the main thread in onPreExecute, so doInBackground only reads this value and
	 * never the fragment.
	 */
	private String userId;

	LoadUserDataTask(ChangeEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgress();
		userId = fragment.enrollRequestData.UserId;
	}

	@Override
	protected RequestResult doInBackground(Void... params) {
		return new UserDataRequest(userId).send();
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		fragment.hideProgress();
		// The fields are filled only while the fragment is still attached and handleRequestError
		// reports no error. Progress is hidden on every path before that check.
		if (fragment.getActivity() != null && !fragment.handleRequestError(null, result)) {
			EnrollRequestData data = AppUtils.getGson().fromJson(result.mMessage, EnrollRequestData.class);
			fragment.firstNameText.setText(data.FirstName);
			fragment.lastNameText.setText(data.LastName);
			// An e-mail already in enrollRequestData wins. The server's e-mail fills the field
			// only when that one is null or empty.
			fragment.emailInput.setText(TextUtils.isEmpty(fragment.enrollRequestData.Email)
					? data.Email : fragment.enrollRequestData.Email);
		}
	}
}
