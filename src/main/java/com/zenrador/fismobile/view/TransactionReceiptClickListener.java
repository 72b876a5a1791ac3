/*
 * Adds no behaviour; opening a receipt comes entirely from ReceiptClickListener, given the
 * transaction details fragment.
 */
package com.zenrador.fismobile.view;

/**
 * Opens a receipt of a transaction, read-only.
 */
class TransactionReceiptClickListener extends ReceiptClickListener {

	TransactionReceiptClickListener(TransactionDetailsFragment fragment) {
		super(fragment);
	}
}
