/*
 * Posts only the user name; nothing is parsed here, so the reply array stays as text in mMessage.
 */
package com.zenrador.transport;

/**
 * Asks for the member's security questions (a JSON array of SecureQuestion).
 */
public class SecurityQuestionsRequest extends Request {
	public String UserName;

	public SecurityQuestionsRequest(String userName) {
		UserName = userName;
	}

	@Override
	protected String getPath() {
		return "logon/questions";
	}
}
