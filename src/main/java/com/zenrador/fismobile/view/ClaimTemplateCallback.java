/*
 * Stores the template reply and reposts itself to the UI thread. There the template is cached on
 * the application and the claims list is reopened.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * The claim template the claims section waited for: kept, then the claims list opens.
 */
class ClaimTemplateCallback implements RequestCallback, Runnable {
	final ClaimsFragmentActivity activity;
	private RequestResult result;

	ClaimTemplateCallback(ClaimsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.hideProgress();
		// A finishing activity or a handled error stops here, with the progress already hidden.
		if (activity.isFinishing() || AppUtils.handleRequestError(activity, result)) {
			return;
		}
		if (result.mSuccess) {
			FisApplication.getInstance().loadClaimTemplate(result.mMessage);
		}
		// Checked even after success, so a reply that yields no template still shows a server
		// error. The list is reopened either way.
		if (FisApplication.getInstance().getClaimTemplate() == null) {
			activity.showErrorDialog(R.string.server_error);
		}
		activity.reopenClaimsList();
	}
}
