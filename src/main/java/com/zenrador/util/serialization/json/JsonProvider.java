/*
 * Wraps one Gson: the shared instance uses Gson's defaults, and other instances can be built
 * around any configured Gson.
 */
package com.zenrador.util.serialization.json;

import com.google.gson.Gson;

/**
 * A Gson set up for one kind of reply.
 */
public class JsonProvider {
	private static final JsonProvider INSTANCE = new JsonProvider(new Gson());

	private final Gson gson;

	public JsonProvider(Gson gson) {
		this.gson = gson;
	}

	public static JsonProvider getInstance() {
		return INSTANCE;
	}

	public Gson getGson() {
		return gson;
	}

	public <T> T parse(String json, Class<T> type) {
		// Gson gives null for null or empty json and throws JsonSyntaxException on malformed text.
		return gson.fromJson(json, type);
	}
}
