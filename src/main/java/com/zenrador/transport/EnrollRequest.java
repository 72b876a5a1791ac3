/*
 * Sends the collected data itself as the body, through getBody; the field is transient.
 */
package com.zenrador.transport;

/**
 * Enrols the new account with what the registration steps collected; the reply is "true".
 */
public class EnrollRequest extends Request {
	private final transient EnrollRequestData data;

	public EnrollRequest(EnrollRequestData data) {
		this.data = data;
	}

	@Override
	protected String getPath() {
		return "users/enroll";
	}

	@Override
	protected Object getBody() {
		return data;
	}
}
