/*
 * Stores the card-list reply and reposts itself to the UI thread, since the activity's showCards
 * touches fragments and views.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Takes the card list reply to the main thread and shows it there.
 */
class CardListCallback implements RequestCallback, Runnable {
	final CardsFragmentActivity activity;
	private RequestResult result;

	CardListCallback(CardsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		// Set before posting, so run always sees this reply.
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.showCards(result);
	}
}
