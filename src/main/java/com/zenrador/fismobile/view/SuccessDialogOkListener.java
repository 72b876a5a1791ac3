/*
 * Dialog button listener: pressing the success dialog's button makes the cards activity call
 * loadCards.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * After a new card was ordered, loads the cards again, so the list shows it.
 */
class SuccessDialogOkListener implements DialogInterface.OnClickListener {
	final CardDetailsResultRunnable runnable;
	final CardsFragmentActivity activity;

	SuccessDialogOkListener(CardDetailsResultRunnable runnable, CardsFragmentActivity activity) {
		this.runnable = runnable;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadCards();
	}
}
