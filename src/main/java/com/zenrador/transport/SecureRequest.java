package com.zenrador.transport;

/**
 * Sends the KBA choices; the reply is a KBAAnswersStatusResponseData.
 */
public class SecureRequest extends Request {
	public String UserName;
	public KBAAuthRequestData AuthData;

	public SecureRequest(String userName, KBAAuthRequestData authData) {
		UserName = userName;
		AuthData = authData;
	}

	@Override
	protected String getPath() {
		return "logon/kba/answers";
	}
}
