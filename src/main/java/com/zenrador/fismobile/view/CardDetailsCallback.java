/*
 * Receives the card-details reply on whatever thread the transport uses and stores it. It then
 * reposts itself to the UI thread, where the activity shows the reply for the captured card.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Takes a card's details reply to the main thread and shows it there.
 */
class CardDetailsCallback implements RequestCallback, Runnable {
	final CardsFragmentActivity activity;
	final Card card;
	private RequestResult result;

	CardDetailsCallback(CardsFragmentActivity activity, Card card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.showCardDetails(card, result);
	}
}
