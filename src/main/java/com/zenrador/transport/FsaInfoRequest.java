/*
 * Copies only mFlexAccountKey from the AccountInfo, so later changes to that object do not affect
 * the request.
 */
package com.zenrador.transport;

import com.zenrador.data.AccountInfo;

/**
 * Loads the plan-year summary of a flexible spending account; the reply is an FSAAccountInfo.
 */
public class FsaInfoRequest extends Request {
	private final int FlexAccountKey;

	public FsaInfoRequest(AccountInfo accInfo) {
		FlexAccountKey = accInfo.mFlexAccountKey;
	}

	@Override
	protected String getPath() {
		return "accounts/fsa";
	}
}
