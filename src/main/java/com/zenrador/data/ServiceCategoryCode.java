/*
 * One service category of the claim template; missing keys give empty strings.
 */
package com.zenrador.data;

import org.json.JSONObject;

public class ServiceCategoryCode {
	private final String scCde;
	private final String scCdeDesc;

	/**
	 * Package-private, so only code in this package builds these.
	 */
	ServiceCategoryCode(JSONObject json) {
		scCde = json.optString("ScCde");
		scCdeDesc = json.optString("ScCdeDesc");
	}

	public String getScCde() {
		return scCde;
	}

	public String getScCdeDesc() {
		return scCdeDesc;
	}
}
