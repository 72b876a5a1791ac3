/*
 * Reads one claimant object in the constructor and writes the same four keys back in toJson, so
 * the text round-trips.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member or a dependant a claim or expense is for.
 */
public class Claimant implements Serializable {
	public int cardholderKey;
	private String firstName;
	private String lastName;
	private boolean baseCardholder;

	public Claimant(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// CardholderKey is required; getInt throws JSONException without it.
		cardholderKey = o.getInt("CardholderKey");
		firstName = o.optString("FirstName");
		lastName = o.optString("LastName");
		baseCardholder = o.optBoolean("IsBaseCardholder");
	}

	public String getDisplayName() {
		// Missing names read as empty and trim drops the extra space, e.g. first name "Ann" with
		// no last name gives "Ann".
		return (firstName + " " + lastName).trim();
	}

	public int getCardholderKey() {
		return cardholderKey;
	}

	public boolean isBaseCardholder() {
		return baseCardholder;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("CardholderKey", cardholderKey);
		o.put("FirstName", firstName);
		o.put("LastName", lastName);
		o.put("IsBaseCardholder", baseCardholder);
		return o;
	}
}
