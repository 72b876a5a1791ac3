/*
 * One listener per receipt tile. It keeps the tile's receipt and position and forwards taps to the
 * view's receipt click listener.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Receipt;

class ReceiptItemClickListener implements View.OnClickListener {
	final MultiLineReceiptsView view;
	final Receipt receipt;
	final int index;

	ReceiptItemClickListener(MultiLineReceiptsView view, Receipt receipt, int index) {
		this.view = view;
		this.receipt = receipt;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The view's listener is read at click time, so one set after the tiles were built still
		// gets taps. With none set, a tap does nothing.
		if (view.receiptClickListener != null) {
			view.receiptClickListener.onReceiptClick(receipt, index);
		}
	}
}
