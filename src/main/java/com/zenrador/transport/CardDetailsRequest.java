/*
 * Holds the whole Card as its one field; nothing else varies between calls.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;

/**
 * Loads one card's details; the reply is a CardDetails object.
 */
public class CardDetailsRequest extends Request {
	private final Card card;

	public CardDetailsRequest(Card card) {
		this.card = card;
	}

	@Override
	protected String getPath() {
		return "cards/details";
	}
}
