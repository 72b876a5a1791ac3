/*
 * Posts the user name, the delivery type and the phone number as JSON; nothing is parsed here, so
 * the reply text is read from mMessage.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureLogonActionType;

/**
 * Asks the server to send a one-time code by text message (to Phone) or e-mail; the reply is
 * where it went.
 */
public class SendTokenRequest extends Request {
	public String UserName;
	public SecureLogonActionType ActionType;
	public String Phone;

	public SendTokenRequest(String userName, SecureLogonActionType actionType, String phone) {
		UserName = userName;
		ActionType = actionType;
		Phone = phone;
	}

	@Override
	protected String getPath() {
		return "logon/token";
	}
}
