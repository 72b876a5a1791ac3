/*
 * Handles the provider-list reply. The progress spinner always hides. A detached fragment, or an
 * error that AppUtils.handleRequestError already handled, ends it there. A success parses the body
 * as a PayProvider array for showProviders, and any other failure shows its message as a notice.
 */
package com.zenrador.fismobile;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;

class ProviderResultRunnable implements Runnable {
	final SelectProviderFragment fragment;
	final RequestResult result;

	ProviderResultRunnable(SelectProviderFragment fragment, RequestResult result) {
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
			fragment.showProviders(AppUtils.getGson().fromJson(result.mMessage, PayProvider[].class));
		} else {
			fragment.showNotice(AppUtils.getErrorMessage(result));
		}
	}
}
