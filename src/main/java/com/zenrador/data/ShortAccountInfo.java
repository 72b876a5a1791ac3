/*
 * Holds the header values as the constructor gets them; isHSAAccount uses the same
 * positive-partner rule as AccountInfo, so 0 means not an HSA.
 */
package com.zenrador.data;

/**
 * The header of an account's transaction screens: its name and balance, and whether it is an HSA
 * (held with a product partner, as in AccountInfo).
 */
public class ShortAccountInfo {
	public String mAccountDisplayHeader;
	public String mAccountBalance;
	public int mProductPartnerId;

	public ShortAccountInfo(String displayHeader, String balance, int productPartnerId) {
		mAccountDisplayHeader = displayHeader;
		mAccountBalance = balance;
		mProductPartnerId = productPartnerId;
	}

	public boolean isHSAAccount() {
		return mProductPartnerId > 0;
	}
}
