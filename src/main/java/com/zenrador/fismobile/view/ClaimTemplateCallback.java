package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * The claim template a claim screen waited for: kept, and the claim shown again with it.
 */
class ClaimTemplateCallback implements RequestCallback, Runnable {
	final BaseClaimFragment fragment;
	private RequestResult result;

	ClaimTemplateCallback(BaseClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		fragment.runOnMainThread(this);
	}

	@Override
	public void run() {
		fragment.hideProgress();
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getActivity(), result)) {
			return;
		}
		if (result.mSuccess) {
			FisApplication.getInstance().loadClaimTemplate(result.mMessage);
		}
		if (FisApplication.getInstance().getClaimTemplate() == null) {
			fragment.showMessageRes(R.string.server_error);
		} else {
			fragment.updateViews();
		}
	}
}
