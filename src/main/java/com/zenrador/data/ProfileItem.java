/*
 * Plain holder with fields named as the server's keys; clone gives a copy that can be edited and
 * compared against the original.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The member's profile: contact details, home and shipping address, reimbursement method (1 check,
 * 2 direct deposit, 5 card) with the direct-deposit bank, and when it was last updated.
 */
public class ProfileItem implements Serializable, Cloneable {
	public String Email;
	public String Phone;
	public String AddressLine1;
	public String AddressLine2;
	public String City;
	public String State;
	public String Zip;
	public String Country;
	public String ShippingAddressLine1;
	public String ShippingAddressLine2;
	public String ShippingAddressCity;
	public String ShippingAddressState;
	public String ShippingAddressZip;
	public String ShippingAddressCountry;
	public int ReimbursementMethod;
	public String BankName;
	public String BankAccountNumber;
	public String BankRoutingNumber;
	public String BankAccountTypeCode;
	public String LastUpdated;

	@Override
	public ProfileItem clone() {
		try {
			// A shallow copy suffices: every field is a String or an int, so no edit leaks between
			// copies.
			return (ProfileItem) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, as the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
