/*
 * Copies only mFlexAccountKey from the AccountInfo, so the request does not keep the account
 * object.
 */
package com.zenrador.transport;

import com.zenrador.data.AccountInfo;

/**
 * Loads an HSA's figures: a JSON array holding one HSAAccountInfo, which also carries the
 * account's investment portfolio (InvestmentPortfolio's Portfolio and PortfolioBalance).
 */
public class HsaInfoRequest extends Request {
	private final int FlexAccountKey;

	public HsaInfoRequest(AccountInfo accInfo) {
		FlexAccountKey = accInfo.mFlexAccountKey;
	}

	@Override
	protected String getPath() {
		return "accounts/hsa";
	}
}
