/*
 * Turns the finished alerts request into screen state on the main thread, showing either the
 * alerts text or an error notice.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;

/**
 * Shows the loaded alerts on the main thread.
 */
class AlertsResultRunnable implements Runnable {
	final AlertsFragment fragment;
	final RequestResult rr;

	AlertsResultRunnable(AlertsFragment fragment, RequestResult rr) {
		this.fragment = fragment;
		this.rr = rr;
	}

	@Override
	public void run() {
		// Progress is hidden before any early return, so the spinner never stays up when the
		// fragment is detached or the error was handled.
		fragment.hideProgress();
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getActivity(), rr))
			return;
		if (rr.mSuccess)
			fragment.showAlerts(rr.mMessage);
		else
			fragment.showNotice(AppUtils.getErrorMessage(rr));
	}
}
