/*
 * Adds nothing to ReceiptClickListener. Its owner is always an AddClaimFragment, so it takes the
 * showReceiptForTarget branch.
 */
package com.zenrador.fismobile.view;

class ReceiptClickHandler extends ReceiptClickListener {
	ReceiptClickHandler(AddClaimFragment fragment) {
		super(fragment);
	}
}
