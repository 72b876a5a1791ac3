/*
 * Passes the card and its details, captured when the listener was built, to the details fragment's
 * issueNewCard, which orders the replacement. The view that was clicked is not used.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;

/**
 * Orders a new card for a lost/stolen one.
 */
class IssueNewCardClickListener implements View.OnClickListener {
	final CardDetailsFragment fragment;
	final Card card;
	final CardDetails cardDetails;

	IssueNewCardClickListener(CardDetailsFragment fragment, Card card, CardDetails cardDetails) {
		this.fragment = fragment;
		this.card = card;
		this.cardDetails = cardDetails;
	}

	@Override
	public void onClick(View v) {
		// Both values are fixed at construction, so a click always orders for the card this
		// listener was made for.
		fragment.issueNewCard(card, cardDetails);
	}
}
