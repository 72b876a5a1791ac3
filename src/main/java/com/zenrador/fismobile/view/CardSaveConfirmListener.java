/*
 * Accept branch of the card confirmation; it reaches the owning screen through the save listener
 * and calls saveProfile.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Saves the card reimbursement method once the user agreed.
 */
class CardSaveConfirmListener implements Callback {
	final SaveClickListener listener;

	CardSaveConfirmListener(SaveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDone() {
		listener.owner.saveProfile();
	}
}
