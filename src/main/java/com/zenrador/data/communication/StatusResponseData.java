/*
 * Reads the outcome of a one-time code check. Both checks ignore case and return false when Status
 * is null.
 */
package com.zenrador.data.communication;

/**
 * Outcome of a one-time code check: Status "SUCCESS", "EXPIRED" (ErrDesc says why) or "FAILED".
 */
public class StatusResponseData {
	public String Status;
	public String ErrDesc;

	public boolean isStatusSuccess() {
		return "SUCCESS".equalsIgnoreCase(Status);
	}

	public boolean isTransactionExpired() {
		return "EXPIRED".equalsIgnoreCase(Status);
	}
}
