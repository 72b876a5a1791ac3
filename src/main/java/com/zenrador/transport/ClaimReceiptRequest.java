/*
 * getBody assembles the sent JSON itself: claimKey, plus the parsed picture under receipt.
 */
package com.zenrador.transport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Adds a receipt (Base64 JSON) to a stored claim; the reply is the updated claim.
 */
public class ClaimReceiptRequest extends Request {
	private final int claimKey;
	private final transient String pictureJson;

	public ClaimReceiptRequest(int claimKey, String pictureJson) {
		this.claimKey = claimKey;
		this.pictureJson = pictureJson;
	}

	@Override
	protected String getPath() {
		return "claims/receipt";
	}

	@Override
	protected Object getBody() {
		JsonObject body = new JsonObject();
		body.addProperty("claimKey", claimKey);
		// The picture is parsed on each getBody call, so malformed JSON throws JsonSyntaxException
		// at that point rather than at construction.
		body.add("receipt", JsonParser.parseString(pictureJson));
		return body;
	}
}
