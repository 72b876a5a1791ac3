package com.zenrador.fismobile.view;

import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * Main-thread handling of the template request result. On success it reruns the owner's
 * prepareData.
 */
class TemplateLoadResultRunnable implements Runnable {

	final TemplateRequestCallback fragment;
	final RequestResult result;

	TemplateLoadResultRunnable(TemplateRequestCallback fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.owner.hideProgress();
		// Nothing is done once the fragment is detached, or when handleRequestError has already
		// dealt with the result.
		if (fragment.owner.getActivity() != null
				&& !AppUtils.handleRequestError(fragment.owner.getHostActivity(), result)) {
			try {
				if (result.mSuccess) {
					FisApplication.getInstance().loadClaimTemplate(result.mMessage);
					ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
					// A template that fails to load leaves null here, which is shown as a server
					// error.
					if (claimTemplate != null) {
						fragment.owner.prepareData();
					} else {
						fragment.owner.showMessageRes(R.string.server_error);
					}
				} else {
					if (result.mErrorInfo != null) {
						AppUtils.logError(fragment.owner.tag, result.mErrorInfo.mErrorMessage);
					}
					fragment.owner.showMessageRes(R.string.server_error);
				}
			} catch (Exception e) {
				AppUtils.logError(fragment.owner.tag, "error while loading claims template");
			}
		}
	}
}
