/*
 * Brings a network reply to the UI: onRequestResult keeps the result and posts this object to the
 * main thread. There run hides progress, lets AppUtils.handleRequestError take general failures,
 * and otherwise goes by mSuccess. Subclasses supply only show.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

/**
 * The reply to an accounts call (an account's details, a filtered list, a stored receipt). On the
 * main thread a successful reply goes to show, a failed one to the activity's error message.
 */
abstract class AccountLoadCallback implements RequestCallback, Runnable {
	final AccountsFragmentActivity activity;
	final AccountInfo accInfo;
	/**
	 * Written on the reply's thread and read in run after the post.
	 */
	private RequestResult result;

	AccountLoadCallback(AccountsFragmentActivity activity, AccountInfo accInfo) {
		this.activity = activity;
		this.accInfo = accInfo;
	}

	abstract void show(String reply);

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.hideProgress();
		if (!AppUtils.handleRequestError(activity, result)) {
			if (result.mSuccess) {
				show(result.mMessage);
			} else {
				activity.showErrorDialog(AppUtils.getErrorMessage(result));
			}
		}
	}
}
