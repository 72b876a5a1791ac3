/*
 * Holds the sign-in analysis reply as Gson fills it, with field names matching the reply's keys,
 * and gives the next step as an enum.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureLogonActionType;

/**
 * What the server says about an online id: the next step (ActionName, with ActionCode "NONE" or
 * "REDIRECT_COLLECT" for code 5), whether the device is known (IsRSAEnabled) and whether the user
 * exists.
 */
public class LogonResponseData {
	public int ActionName;
	public String ActionCode;
	public boolean IsRSAEnabled;
	public boolean UserExists;

	/**
	 * Converts the numeric ActionName on every call; nothing is cached.
	 */
	public SecureLogonActionType getActionType() {
		return SecureLogonActionType.fromInt(ActionName);
	}

	public boolean userExists() {
		return UserExists;
	}
}
