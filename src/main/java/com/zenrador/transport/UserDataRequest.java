/*
 * Posts just the user id, as UserName; the reply stays as text in mMessage for the caller to
 * parse.
 */
package com.zenrador.transport;

/**
 * Asks for the names and e-mail on file for a user id under registration (parsed as
 * EnrollRequestData).
 */
public class UserDataRequest extends Request {
	public String UserName;

	public UserDataRequest(String userName) {
		UserName = userName;
	}

	@Override
	protected String getPath() {
		return "users/data";
	}
}
