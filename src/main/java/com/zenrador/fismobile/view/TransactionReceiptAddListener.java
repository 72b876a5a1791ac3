/*
 * Implements ReceiptAddListener for the transaction details screen: a request to add a receipt
 * opens that fragment's photo dialog.
 */
package com.zenrador.fismobile.view;

/**
 * Offers the camera or the gallery for a transaction's new receipt.
 */
class TransactionReceiptAddListener implements ReceiptAddListener {
	final TransactionDetailsFragment fragment;

	TransactionReceiptAddListener(TransactionDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddReceipt() {
		fragment.showPhotoDialog();
	}
}
