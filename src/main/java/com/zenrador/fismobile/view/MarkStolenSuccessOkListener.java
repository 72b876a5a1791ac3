/*
 * Dialog button handler that calls loadCards on the cards activity it was given.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * After the report was sent, loads the cards again, so the card shows its new status.
 */
class MarkStolenSuccessOkListener implements DialogInterface.OnClickListener {
	final MarkStolenResultRunnable runnable;
	final CardsFragmentActivity activity;

	MarkStolenSuccessOkListener(MarkStolenResultRunnable runnable, CardsFragmentActivity activity) {
		this.runnable = runnable;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so every button wired to this listener reloads the cards
		// the same way.
		activity.loadCards();
	}
}
