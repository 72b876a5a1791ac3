/*
 * No parameters; every call asks for the same list.
 */
package com.zenrador.transport;

/**
 * Loads the member's and dependants' cards; the reply is a JSON array of Card.
 */
public class CardListRequest extends Request {

	@Override
	protected String getPath() {
		return "cards/list";
	}
}
