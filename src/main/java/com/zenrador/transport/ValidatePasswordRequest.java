/*
 * Posts the stored online id with the password, and maps a refusal to InvalidAnswerException so
 * callers can tell a wrong password from other failures.
 */
package com.zenrador.transport;

import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.InvalidAnswerException;
import com.zenrador.fismobile.FisApplication;

import java.net.HttpURLConnection;

/**
 * Checks the password of the registration under way (the user id set in the settings); the reply
 * is "true". A refusal with 401 or 500 comes back as InvalidAnswerException, others carry the
 * reply (a ServerResponse).
 */
public class ValidatePasswordRequest extends Request {
	public String UserName;
	public String Password;

	public ValidatePasswordRequest(String password) {
		// Read once, here, so the online id must be set before the request is built; a later
		// change does not reach it.
		UserName = FisApplication.getInstance().getOnlineId();
		Password = password;
	}

	@Override
	protected String getPath() {
		return "users/validate";
	}

	@Override
	protected Throwable toException(int status, String body) {
		if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			return new InvalidAnswerException(status, ServerResponse.from(body).Message);
		}
		return super.toException(status, body);
	}
}
