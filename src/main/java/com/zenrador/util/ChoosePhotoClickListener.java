/*
 * Click handler for the gallery button of the choose-photo dialog. It starts the gallery picker
 * with the stored request code, and if no app can handle the pick it logs the error, shows a toast
 * and hides the progress that launchGalleryPicker showed first.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.zenrador.fismobile.SessionActivity;
import com.tasc_wealthcare.fismobile.R;

final class ChoosePhotoClickListener implements View.OnClickListener {
		final SessionActivity activity;
		final int requestCode;
		final Dialog dialog;

		ChoosePhotoClickListener(SessionActivity activity, int requestCode, Dialog dialog) {
			this.activity = activity;
			this.requestCode = requestCode;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			try {
				UiUtils.launchGalleryPicker(activity, requestCode);
			} catch (ActivityNotFoundException e) {
				AppUtils.logError(activity.getClass().getSimpleName(),
						"Media Activity not found", e);
				activity.showToast(R.string.open_media_error);
				activity.hideProgress();
			}
			// Runs whether or not the launch failed, so the dialog always closes after a click.
			dialog.dismiss();
		}
	}
