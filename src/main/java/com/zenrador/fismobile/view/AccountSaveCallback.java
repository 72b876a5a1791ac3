package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

/**
 * Hands the receipts stored for a transaction to its details screen.
 */
class AccountSaveCallback implements RequestCallback, Runnable {
	final AccountsFragmentActivity activity;
	private RequestResult result;

	AccountSaveCallback(AccountsFragmentActivity activity) {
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
		if (!AppUtils.handleRequestError(activity, result)) {
			if (result.mSuccess) {
				BaseFragment details = activity.findFragment("TRANSACTION_DETAILS_FRAGMENT");
				if (details instanceof TransactionDetailsFragment) {
					((TransactionDetailsFragment) details).saveUploadedReceipts(result.mMessage);
				}
			} else {
				activity.showErrorMessage(AppUtils.getErrorMessage(result));
			}
		}
	}
}
