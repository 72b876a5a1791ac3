/*
 * Progress hides on every outcome. A detached fragment, or an error that
 * AppUtils.handleRequestError already dealt with, stops there. A success pops the form through
 * back, and a failure shows the error text as a notice.
 */
package com.zenrador.fismobile;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;

/**
 * A saved provider closes the form; the provider list under it loads again and shows it.
 */
class SaveProviderResultRunnable implements Runnable {
	final AddProviderFragment fragment;
	final RequestResult result;

	SaveProviderResultRunnable(AddProviderFragment fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
			return;
		}
		if (result.mSuccess) {
			fragment.getHostActivity().onBackPressed();
		} else {
			fragment.showNotice(AppUtils.getErrorMessage(result));
		}
	}
}
