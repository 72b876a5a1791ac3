/*
 * Add-receipt hook of the claim details screen; each request opens the fragment's photo dialog.
 */
package com.zenrador.fismobile.view;

class ClaimDetailsReceiptListener implements ReceiptAddListener {
	final ClaimDetailsFragment fragment;

	ClaimDetailsReceiptListener(ClaimDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddReceipt() {
		fragment.showPhotoDialog();
	}
}
