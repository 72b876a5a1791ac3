/*
 * Only FlexAccountKey is non-transient; the three header values stay with the object and come back
 * through getAdditionalInfo, which ignores the reply body.
 */
package com.zenrador.transport;

import com.zenrador.data.ShortAccountInfo;

/**
 * Loads an account's recent transactions together with the header they are shown under: the
 * reply is the transactions array, and the account's name, balance and product partner become
 * the ShortAccountInfo of the result.
 */
public class AccountSummaryRequest extends Request {
	private final int FlexAccountKey;
	/**
	 * transient keeps these out of default Gson serialization; they are local display data.
	 */
	private final transient String displayHeader;
	private final transient String balance;
	private final transient int productPartnerId;

	public AccountSummaryRequest(int flexAccountKey, String displayHeader, String balance, int productPartnerId) {
		FlexAccountKey = flexAccountKey;
		this.displayHeader = displayHeader;
		this.balance = balance;
		this.productPartnerId = productPartnerId;
	}

	@Override
	protected String getPath() {
		return "accounts/transactions";
	}

	@Override
	protected Object getAdditionalInfo(String body) {
		// A new ShortAccountInfo is built on each call from the constructor's values.
		return new ShortAccountInfo(displayHeader, balance, productPartnerId);
	}
}
