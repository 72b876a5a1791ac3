/*
 * Card list entry whose fields are named as the server's keys; the getters expose the flags and
 * format a masked number.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * One debit card of the member or of a dependant, as the card list returns it. CardStatusCode: 1
 * active, 2 inactive, 3 lost/stolen, 4 closed.
 */
public class Card implements Serializable {
	public String FirstName;
	public String MiddleInitial;
	public String LastName;
	public String CardLast4Digits;
	public int CardStatusCode;
	public boolean IsDependant;
	public boolean PinAvailable;

	public boolean isDependant() {
		return IsDependant;
	}

	public boolean isPinAvailable() {
		return PinAvailable;
	}

	public String getFormattedCardLast4Digits() {
		// E.g. CardLast4Digits "1234" gives "xxxx-xxxx-xxxx-1234".
		return String.format("xxxx-xxxx-xxxx-%s", CardLast4Digits);
	}
}
