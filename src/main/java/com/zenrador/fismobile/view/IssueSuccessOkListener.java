/*
 * Dialog button handler that calls loadCards on the cards activity it was given.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * After a new card was ordered, loads the cards again, so the list shows it and the old card's new status.
 */
class IssueSuccessOkListener implements DialogInterface.OnClickListener {
	final IssueCardResultRunnable runnable;
	final CardsFragmentActivity activity;

	IssueSuccessOkListener(IssueCardResultRunnable runnable, CardsFragmentActivity activity) {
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
