/*
 * Sends the user name, the code and whether it came by text message, and turns a 401 reply into a
 * typed exception so callers can tell a refused code from other failures.
 */
package com.zenrador.transport;

import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.InvalidTokenException;

import java.net.HttpURLConnection;

/**
 * Checks a one-time code (URL-encoded); the reply is a StatusResponseData, a refused code comes
 * back as 401 (InvalidTokenException).
 */
public class OobAuthRequest extends Request {
	public String UserName;
	public String Code;
	public boolean IsSms;

	public OobAuthRequest(String userName, String code, boolean isSms) {
		UserName = userName;
		Code = code;
		IsSms = isSms;
	}

	@Override
	protected String getPath() {
		return "logon/code";
	}

	@Override
	protected Throwable toException(int status, String body) {
		// Only 401 is special; every other failing status gets the default exception, which
		// carries the raw reply.
		if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
			return new InvalidTokenException(ServerResponse.from(body).Message);
		}
		return super.toException(status, body);
	}
}
