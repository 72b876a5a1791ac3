/*
 * Click handler that takes the fragment's activity as a CardsFragmentActivity and calls
 * showMarkStolen. It passes the card and the details captured at construction, so the report
 * always opens for that card.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;

/**
 * Opens the lost/stolen report for the card.
 */
class MarkStolenClickListener implements View.OnClickListener {
	final CardDetailsFragment fragment;
	final Card card;
	final CardDetails cardDetails;

	MarkStolenClickListener(CardDetailsFragment fragment, Card card, CardDetails cardDetails) {
		this.fragment = fragment;
		this.card = card;
		this.cardDetails = cardDetails;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(CardsFragmentActivity.class).showMarkStolen(card, cardDetails);
	}
}
