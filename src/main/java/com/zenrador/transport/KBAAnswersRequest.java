/*
 * UserName and AuthData are public and can be replaced after construction.
 */
package com.zenrador.transport;

/**
 * Sends the KBA choices; the reply is a KBAAnswersStatusResponseData.
 */
public class KBAAnswersRequest extends Request {
	public String UserName;
	public KBAAuthRequestData AuthData;

	public KBAAnswersRequest(String userName, KBAAuthRequestData authData) {
		UserName = userName;
		AuthData = authData;
	}

	@Override
	protected String getPath() {
		return "logon/kba/answers";
	}
}
