/*
 * Adds nothing to LogonRequest: the parent decides the fields that are sent and the path.
 */
package com.zenrador.transport;

/**
 * The first sign-in call: the online id and the device, answered with the next step
 * (LogonResponseData).
 */
public class SecureLogonAnalyzeRequest extends LogonRequest {

	public SecureLogonAnalyzeRequest(String onlineId, String deviceId, boolean isRegistration) {
		super(onlineId, deviceId, isRegistration);
	}
}
