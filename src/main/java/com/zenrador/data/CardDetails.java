/*
 * Plain holder of one card's detail reply; only the status code is interpreted, the dates stay
 * server strings.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A card's status and dates, as the card details call returns them. Dates are yyyy-MM-dd.
 */
public class CardDetails implements Serializable {
	public String CardLast4Digits;
	public int CardStatusCode;
	public String ActivationDate;
	public String CardEffectiveDate;
	public String CardExpireDate;
	public String MailedDate;

	/**
	 * Status 3 is lost/stolen.
	 */
	public boolean isCardLostStolen() {
		return CardStatusCode == 3;
	}
}
