/*
 * Passes a tap to the view's receipt-add listener; when none is set, the tap is ignored.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {
	final MultiLineReceiptsView view;

	AddPhotoClickListener(MultiLineReceiptsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.receiptAddListener != null) {
			view.receiptAddListener.onAddReceipt();
		}
	}
}
