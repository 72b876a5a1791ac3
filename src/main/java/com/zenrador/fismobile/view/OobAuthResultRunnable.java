package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.StatusResponseData;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * Handles an out-of-band auth response. The progress indicator is hidden on every path.
 */
class OobAuthResultRunnable implements Runnable {
	final RequestResult result;
	final OobAuthResponseHandler callback;

	OobAuthResultRunnable(OobAuthResponseHandler callback, RequestResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		// A stale result, or one where getActivity() is null, only clears progress and shows nothing.
		if (callback.fragment.getActivity() == null
				|| AppUtils.isStale(callback.fragment.getHostActivity(), result)) {
			callback.fragment.hideProgress();
		} else if (!result.mSuccess) {
			callback.fragment.onRequestError(result);
			callback.fragment.hideProgress();
		} else {
			try {
				// A parse failure, a null status or a missing SecureLogonFragmentActivity host all
				// end in the catch below as an internal error.
				StatusResponseData status = AppUtils.getGson().fromJson(result.mMessage,
						StatusResponseData.class);
				if (status.isStatusSuccess()) {
					SecureLogonFragmentActivity activity = callback.fragment.getActivityAs(SecureLogonFragmentActivity.class);
					activity.showPassword();
				} else if (status.areTransactionExpired()) {
					callback.fragment.getHostActivity().showMessageDialog(status.ErrDesc);
				} else {
					callback.fragment.showError(callback.fragment.getString(R.string.code_not_valid));
				}
			} catch (Exception e) {
				callback.fragment.showInternalError();
			} finally {
				callback.fragment.hideProgress();
			}
		}
	}
}
