/*
 * Holds both the Card and its CardDetails, each final and set once in the constructor.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;

/**
 * Reports the card lost/stolen (if it is not yet) and orders a replacement card.
 */
public class IssueCardRequest extends Request {
	private final CardDetails cardDetails;
	private final Card card;

	public IssueCardRequest(CardDetails cardDetails, Card card) {
		this.cardDetails = cardDetails;
		this.card = card;
	}

	@Override
	protected String getPath() {
		return "cards/issue";
	}
}
