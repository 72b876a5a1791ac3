/*
 * Converts the claim JSON once, in the constructor, and sends the result as the body in place of
 * the request's own fields.
 */
package com.zenrador.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenrador.data.Claim;

import org.json.JSONException;

/**
 * Submits a new claim. The claim JSON of the forms names its new receipts by their files; the
 * files are sent Base64-encoded. The reply is the stored claim.
 */
public class AddClaimRequest extends Request {
	private final transient JsonElement body;

	public AddClaimRequest(String claimJson) throws JSONException {
		// A JSONException from reading the claim reaches the caller, so no request is built from
		// bad claim JSON.
		body = JsonParser.parseString(new Claim(claimJson, true).toAddClaimJson(false));
	}

	@Override
	protected String getPath() {
		return "claims/add";
	}

	@Override
	protected Object getBody() {
		return body;
	}
}
