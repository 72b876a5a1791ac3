/*
 * The constructor chosen fixes the call; in the first form UserInfo stays null and so is left out
 * of the body, and path is transient so it is never sent.
 */
package com.zenrador.transport;

import com.zenrador.data.UserInfo;

/**
 * With the online id alone it asks where a one-time code can go (UserInfo); with the user info it
 * asks for the member's KBA questions (a JSON array of KbaLoginResponseData).
 */
public class SecureOptTokenRequest extends Request {
	public String UserName;
	public UserInfo UserInfo;
	private transient final String path;

	public SecureOptTokenRequest(String userName) {
		UserName = userName;
		path = "logon/userinfo";
	}

	public SecureOptTokenRequest(String userName, UserInfo userInfo) {
		UserName = userName;
		UserInfo = userInfo;
		path = "logon/kba";
	}

	@Override
	protected String getPath() {
		return path;
	}
}
