/*
 * Overrides show to send the reply to the transaction details fragment, which it finds by tag. The
 * constructor passes null as the parent's second argument.
 */
package com.zenrador.fismobile.view;

/**
 * Hands the receipts stored for a transaction to its details screen.
 */
class UploadedReceiptsCallback extends AccountLoadCallback {

	UploadedReceiptsCallback(AccountsFragmentActivity activity) {
		super(activity, null);
	}

	@Override
	void show(String reply) {
		BaseFragment details = activity.findFragment("TRANSACTION_DETAILS_FRAGMENT");
		// If no fragment of that type is registered under the tag, the reply is dropped.
		if (details instanceof TransactionDetailsFragment) {
			((TransactionDetailsFragment) details).saveUploadedReceipts(reply);
		}
	}
}
