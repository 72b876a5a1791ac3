/*
 * Sends the account key, the chosen date as given and the PriorYear flag; all three are final and
 * set once.
 */
package com.zenrador.transport;

/**
 * Asks when a contribution made on the given date will be withdrawn from the bank account; the
 * reply is that date as a JSON string.
 */
public class ContributionDetailRequest extends Request {
	private final int FlexAccountKey;
	private final String ContributionDate;
	private final boolean PriorYear;

	public ContributionDetailRequest(int flexAccountKey, String contributionDate, boolean priorYear) {
		FlexAccountKey = flexAccountKey;
		ContributionDate = contributionDate;
		PriorYear = priorYear;
	}

	@Override
	protected String getPath() {
		return "contributions/debitDate";
	}
}
