/*
 * Keyed only by FlexAccountKey; the caller reads the four dates from the reply.
 */
package com.zenrador.transport;

/**
 * Loads the dates an HSA contribution can be made on: {"PriorYearMin", "PriorYearMax",
 * "CurrentYearMin", "CurrentYearMax"}.
 */
public class ContributionDatesRequest extends Request {
	private final int FlexAccountKey;

	public ContributionDatesRequest(int flexAccountKey) {
		FlexAccountKey = flexAccountKey;
	}

	@Override
	protected String getPath() {
		return "contributions/dates";
	}
}
