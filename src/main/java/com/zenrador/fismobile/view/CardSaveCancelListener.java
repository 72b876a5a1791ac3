/*
 * Decline branch of the card confirmation: onDone does nothing, so saveProfile is not called and
 * the choice is not stored.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Leaves the reimbursement method unsaved when the user declined the card.
 */
class CardSaveCancelListener implements Callback {
	final SaveClickListener listener;

	CardSaveCancelListener(SaveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDone() {
	}
}
