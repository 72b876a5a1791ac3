/*
 * The contribution JSON is parsed once, in the constructor, so malformed input throws
 * JsonSyntaxException there; IsNew tells the server whether to create a contribution or change
 * one.
 */
package com.zenrador.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Submits a new contribution, or changes a pending one; the reply is the stored contribution with
 * its confirmation number.
 */
public class ContributionSubmitRequest extends Request {
	private final JsonElement Contribution;
	private final boolean IsNew;

	public ContributionSubmitRequest(String contributionJson, boolean isNew) {
		Contribution = JsonParser.parseString(contributionJson);
		IsNew = isNew;
	}

	@Override
	protected String getPath() {
		return "contributions/submit";
	}
}
