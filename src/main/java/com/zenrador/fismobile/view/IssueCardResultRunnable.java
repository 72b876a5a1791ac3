/*
 * Handles the issue-new-card response delivered through an IssueCallback, acting on the fragment
 * that callback holds. It hides progress, then stops if that fragment has no CardsFragmentActivity
 * or the shared error handler consumed the result. On success it logs the server message and shows
 * a non-cancelable confirmation; otherwise it shows the error as a notice.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class IssueCardResultRunnable implements Runnable {
	final IssueCallback callback;
	final RequestResult rr;

	IssueCardResultRunnable(IssueCallback callback, RequestResult rr) {
		this.callback = callback;
		this.rr = rr;
	}

	@Override
	public void run() {
		callback.fragment.hideProgress();
		CardsFragmentActivity activity =
			callback.fragment.getActivityAs(CardsFragmentActivity.class);
		if (activity == null)
			return;

		if (AppUtils.handleRequestError(activity, rr))
			return;

		if (rr.mSuccess) {
			AppUtils.logDebug(callback.fragment.tag, rr.mMessage);

			new AlertDialog.Builder(activity).setTitle(R.string.success)
				.setMessage("Your request has been sent successfully")
				.setPositiveButton(R.string.btn_ok, new IssueSuccessOkListener(this, activity))
				.setCancelable(false).show();
		} else {
			callback.fragment.showNotice(AppUtils.getErrorMessage(rr));
		}
	}
}
