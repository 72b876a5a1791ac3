/*
 * Click handler for the take-photo button of the choose-photo dialog. It starts the camera with
 * the stored request code and output path, and if no camera app can be found it logs the error,
 * shows a toast and hides the progress that launchCamera showed before starting the activity.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.zenrador.fismobile.SessionActivity;
import com.tasc_wealthcare.fismobile.R;

final class TakePhotoClickListener implements View.OnClickListener {
		final SessionActivity activity;
		final int photoRequestCode;
		final String photoPath;
		final Dialog dialog;

		TakePhotoClickListener(SessionActivity activity,
				int photoRequestCode, String photoPath,
				Dialog dialog) {
			this.activity = activity;
			this.photoRequestCode = photoRequestCode;
			this.photoPath = photoPath;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			try {
				UiUtils.launchCamera(activity,
						photoRequestCode, photoPath);
			} catch (ActivityNotFoundException e) {
				AppUtils.logError(activity.getClass().getSimpleName(),
						"Photo Activity not found", e);
				activity.showToast(R.string.open_camera_error);
				activity.hideProgress();
			}
			// Reached after either path, so a click always closes the dialog.
			dialog.dismiss();
		}
	}
