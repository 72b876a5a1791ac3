/*
 * The alert is picked by commHistKey, the request's only field, set once in the constructor.
 */
package com.zenrador.transport;

/**
 * Loads one e-mail alert; the reply is a JSON object whose "Body" is the message.
 */
public class CommunicationHistoryRequest extends Request {
	private final int commHistKey;

	public CommunicationHistoryRequest(int commHistKey) {
		this.commHistKey = commHistKey;
	}

	@Override
	protected String getPath() {
		return "alerts/details";
	}
}
