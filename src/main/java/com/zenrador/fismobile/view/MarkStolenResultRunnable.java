/*
 * Handles the lost/stolen response for MarkStolenFragment on the main thread. Progress is hidden
 * first so it clears on every path, and the method stops when the fragment has no
 * CardsFragmentActivity or the shared handler dealt with the error. A success logs the message and
 * shows a non-cancelable confirmation, falling back to a notice if building or showing the dialog
 * throws. A failure shows its error message.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.util.Log;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class MarkStolenResultRunnable implements Runnable {
	final MarkStolenFragment fragment;
	final RequestResult rr;

	MarkStolenResultRunnable(MarkStolenFragment fragment, RequestResult rr) {
		this.fragment = fragment;
		this.rr = rr;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		CardsFragmentActivity activity =
			fragment.getActivityAs(CardsFragmentActivity.class);
		if (activity == null)
			return;

		if (AppUtils.handleRequestError(activity, rr))
			return;

		if (rr.mSuccess) {
			Log.d(fragment.tag, rr.mMessage);

			try {
				new AlertDialog.Builder(activity).setTitle(R.string.success)
					.setMessage("Your request has been sent successfully")
					.setPositiveButton(R.string.btn_ok, new MarkStolenSuccessOkListener(this, activity))
					.setCancelable(false).show();
			} catch (Exception e) {
				fragment.showNotice("Error while loading the card info");
			}
		} else {
			fragment.showNotice(AppUtils.getErrorMessage(rr));
		}
	}
}
