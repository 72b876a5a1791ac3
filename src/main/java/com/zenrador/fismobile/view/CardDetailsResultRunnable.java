/*
 * Handles the issue-new-card result for CardDetailsFragment on the main thread. It clears the
 * progress indicator first, then stops if the fragment is no longer in a CardsFragmentActivity or
 * the shared error handler consumed the result. Otherwise it shows a non-cancelable success
 * dialog, or a notice with the error message.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class CardDetailsResultRunnable implements Runnable {
	final CardDetailsFragment fragment;
	final RequestResult rr;

	CardDetailsResultRunnable(CardDetailsFragment fragment, RequestResult rr) {
		this.fragment = fragment;
		this.rr = rr;
	}

	@Override
	public void run() {
		fragment.hideProgress();

		final CardsFragmentActivity activity = fragment.getActivityAs(CardsFragmentActivity.class);
		if (activity == null)
			return;

		if (AppUtils.handleRequestError(activity, rr))
			return;

		if (rr.mSuccess)
			new AlertDialog.Builder(activity).setTitle(R.string.success)
				.setMessage("Your request has been sent successfully").setPositiveButton(R.string.btn_ok, new SuccessDialogOkListener(this, activity))
				.setCancelable(false).show();
		else
			fragment.showNotice(AppUtils.getErrorMessage(rr));
	}
}
