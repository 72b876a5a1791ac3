/*
 * Turns the body of a refused call into an error code and a message, and falls back to the raw
 * text when the body is not such an object.
 */
package com.zenrador.data.communication;

import com.zenrador.util.AppUtils;

/**
 * The body of a refused call: the error code and its text.
 */
public class ServerResponse {
	public int Id;
	public String Message;

	/**
	 * Reads the reply body that the failed call's throwable carries as its message.
	 */
	public static ServerResponse create(Throwable throwable) {
		return from(throwable.getMessage());
	}

	/**
	 * A body that is not a {"Id","Message"} object becomes the Message itself.
	 */
	public static ServerResponse from(String body) {
		ServerResponse response = null;
		try {
			response = AppUtils.getGson().fromJson(body, ServerResponse.class);
		} catch (RuntimeException e) {
			// not JSON
		}
		// Example: {"Id":5} parses but has no Message, so it is replaced and Id drops to 0. Plain
		// text ends the same way, with the whole text as Message.
		if (response == null || response.Message == null) {
			response = new ServerResponse();
			response.Message = body;
		}
		return response;
	}
}
