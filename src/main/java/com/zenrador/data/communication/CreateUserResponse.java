/*
 * Reply holder with fields named as the server's keys; Response reuses the logon reply's type.
 */
package com.zenrador.data.communication;

import com.zenrador.transport.LogonResponseData;

/**
 * Reply to the create-user call: Status 0 is OK, and Response names the security setup to do.
 */
public class CreateUserResponse {
	public int Status;
	public LogonResponseData Response;
}
