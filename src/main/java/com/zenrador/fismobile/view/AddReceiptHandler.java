/*
 * Answers a request to add a receipt by showing the fragment's photo dialog.
 */
package com.zenrador.fismobile.view;

class AddReceiptHandler implements ReceiptAddListener {
	final AddClaimFragment fragment;

	AddReceiptHandler(AddClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddReceipt() {
		fragment.showPhotoDialog();
	}
}
