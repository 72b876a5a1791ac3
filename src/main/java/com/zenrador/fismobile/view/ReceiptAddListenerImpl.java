package com.zenrador.fismobile.view;

/**
 * Offers the camera or the gallery for a transaction's new receipt.
 */
class ReceiptAddListenerImpl implements ReceiptAddListener2 {
	final TransactionDetailsFragment fragment;

	ReceiptAddListenerImpl(TransactionDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddReceipt() {
		fragment.showPhotoDialog();
	}
}
