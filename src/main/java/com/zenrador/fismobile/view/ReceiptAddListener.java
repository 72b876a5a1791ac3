/*
 * Single-method callback a MultiLineReceiptsView user implements to react to adding a receipt.
 */
package com.zenrador.fismobile.view;

/**
 * Told when the add-photo button of a MultiLineReceiptsView is pressed.
 */
public interface ReceiptAddListener {
	void onAddReceipt();
}
