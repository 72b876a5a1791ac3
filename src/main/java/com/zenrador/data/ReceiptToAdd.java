/*
 * Extends the Receipt round trip with a Path key, so its JSON carries both the Receipt keys and
 * where the picture is.
 */
package com.zenrador.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receipt picture on the device, not sent yet. Its JSON keeps the file path.
 */
public class ReceiptToAdd extends Receipt {
	private String path;

	@Override
	public void fill(String json) throws JSONException {
		super.fill(json);
		// Parses the text a second time for Path; absent gives null, which toJson then omits.
		path = new JSONObject(json).optString("Path", null);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return super.toJson().putOpt("Path", path);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
