/*
 * Posts an empty body and splits the JSON reply into three typed objects under fixed map keys; the
 * profile update requests extend it and so hand back the same map.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrador.data.Dependant;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.ProfileItem;
import com.zenrador.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the member's profile and dependants. The reply {"Profile", "Dependants", and after a
 * dependant's update "Dependant"} becomes the map PROFILE, DEPENDANT_INFO, UPDATED_DEPENDANT_INFO;
 * the profile updates reply the same way.
 */
public class ProfileRequest extends Request {

	@Override
	protected String getPath() {
		return "profile/get";
	}

	@Override
	protected Object getAdditionalInfo(String body) {
		// The reply must be a JSON object.
		JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
		Gson gson = AppUtils.getGson();
		Map<String, Object> result = new HashMap<String, Object>();
		// A key missing from the reply gives null for that entry, because Gson maps a null element
		// to null; a plain load has no "Dependant", so UPDATED_DEPENDANT_INFO is null there.
		result.put("PROFILE", gson.fromJson(reply.get("Profile"), ProfileItem.class));
		result.put("DEPENDANT_INFO", gson.fromJson(reply.get("Dependants"), Dependant[].class));
		result.put("UPDATED_DEPENDANT_INFO", gson.fromJson(reply.get("Dependant"), DependantDetails.class));
		return result;
	}
}
