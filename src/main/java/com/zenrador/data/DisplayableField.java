/*
 * Wraps one server JSON object and reads its keys on demand; missing keys give "" or 0.
 */
package com.zenrador.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row the server wants shown for a claim: which claim field, under which label, and whether
 * (DisplayOptions 0 hides it).
 */
public class DisplayableField {
	private final JSONObject json;

	public DisplayableField(JSONObject json) {
		this.json = json;
	}

	public String getOriginalFieldName() {
		return json.optString("OriginalFieldName");
	}

	public String getAlternativeFieldName() {
		return json.optString("AlternativeFieldName");
	}

	public int getDisplayOptions() {
		return json.optInt("DisplayOptions");
	}

	public JSONObject toJSON() throws JSONException {
		// Returns a copy made by reparsing the text, so changes to the result leave this field's
		// object untouched.
		return new JSONObject(json.toString());
	}
}
