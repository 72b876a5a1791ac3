package com.zenrador.fismobile.view;

/**
 * Opens a receipt of a transaction, read-only.
 */
class ReceiptClickListener2 extends ReceiptClickListener {

	ReceiptClickListener2(TransactionDetailsFragment fragment) {
		super(fragment);
	}
}
