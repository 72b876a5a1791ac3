/*
 * Handles a claim template response on the main thread for the callback's owner fragment. It
 * always hides progress first. Then, only if the fragment is still attached and
 * AppUtils.handleRequestError did not consume the result, it loads the template into
 * FisApplication and asks the owner to prepare its data.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class TemplateLoadResultRunnable implements Runnable {

	final TemplateRequestCallback callback;
	final RequestResult result;

	TemplateLoadResultRunnable(TemplateRequestCallback callback, RequestResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.owner.hideProgress();
		if (callback.owner.getActivity() != null
				&& !AppUtils.handleRequestError(callback.owner.getHostActivity(), result)) {
			try {
				if (result.mSuccess) {
					FisApplication.getInstance().loadClaimTemplate(result.mMessage);
					ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
					// The template loaded from the response message is read back, and prepareData
					// runs only if one is now available.
					if (claimTemplate != null) {
						callback.owner.prepareData();
					} else {
						callback.owner.showMessageRes(R.string.server_error);
					}
				} else {
					if (result.mErrorInfo != null) {
						AppUtils.logError(callback.owner.tag, result.mErrorInfo.mErrorMessage);
					}
					callback.owner.showMessageRes(R.string.server_error);
				}
			} catch (Exception e) {
				AppUtils.logError(callback.owner.tag, "error while loading claims template");
			}
		}
	}
}
