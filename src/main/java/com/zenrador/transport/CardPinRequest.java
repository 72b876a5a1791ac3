/*
 * Holds the whole Card as its one field; the request itself does no decoding of the pixel reply.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;

/**
 * Loads a card's PIN as an image; the reply is a JSON int array (width, height, ARGB pixels).
 */
public class CardPinRequest extends Request {
	private final Card card;

	public CardPinRequest(Card card) {
		this.card = card;
	}

	@Override
	protected String getPath() {
		return "cards/pin";
	}
}
