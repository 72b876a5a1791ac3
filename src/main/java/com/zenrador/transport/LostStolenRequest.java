/*
 * Posts the card's details to the lost/stolen call; Gson also sends the private field, under the
 * key cardDetails.
 */
package com.zenrador.transport;

import com.zenrador.data.CardDetails;

/**
 * Reports the card lost/stolen.
 */
public class LostStolenRequest extends Request {
	private final CardDetails cardDetails;

	public LostStolenRequest(CardDetails cardDetails) {
		this.cardDetails = cardDetails;
	}

	@Override
	protected String getPath() {
		return "cards/lostStolen";
	}
}
