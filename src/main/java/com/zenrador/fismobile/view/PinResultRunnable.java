/*
 * Displays a card PIN delivered as an image. The response message is a JSON array of ints that the
 * activity's Gson parses, so "[1,2,3]" becomes three ints, and AppUtils.toBitmap turns those into
 * a Bitmap shown in a dialog titled with the pin string.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

class PinResultRunnable implements Runnable {
	final PinCallback callback;
	final RequestResult rr;

	PinResultRunnable(PinCallback callback, RequestResult rr) {
		this.callback = callback;
		this.rr = rr;
	}

	@Override
	public void run() {
		// Progress is hidden on every path: here before the early return, and otherwise at the
		// end.
		if (AppUtils.handleRequestError(callback.activity, rr)) {
			callback.activity.hideProgress();
			return;
		}

		// A success with an empty message falls to the error branch. Failures while parsing or
		// building the bitmap are logged and reported as a server error.
		if (rr.mSuccess && !TextUtils.isEmpty(rr.mMessage)) {
			try {
				int[] pixels = callback.activity.gson.fromJson(rr.mMessage, int[].class);
				Bitmap bmp = AppUtils.toBitmap(pixels);
				ConfirmDialog d =
					UiUtils.createImageDialog(callback.activity, callback.activity.getString(R.string.pin),
						bmp);
				d.show();
				d.centerContent();
			} catch (Exception e) {
				Log.e(callback.activity.tag, "", e);
				callback.activity.showErrorDialog(R.string.server_error);
			}
		} else {
			callback.activity.showErrorDialog(AppUtils.getErrorMessage(rr));
		}

		callback.activity.hideProgress();
	}
}
