/*
 * Gson reads and writes this object directly, so the private field names are the JSON keys and
 * renaming one changes the wire format. A new contribution starts from the constructor with only
 * its account key, the setters fill the rest, and clone gives a copy to edit without touching the
 * original.
 */
package com.zenrador.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One HSA contribution from an external bank account, in the JSON form the server sends and takes.
 * Dates are in the storage format of DateUtils. Status 1 is pending, which is the only one that can
 * still be changed.
 */
public class ContributionInfo implements Serializable, Cloneable {
	/**
	 * One shared Gson instance serves both directions.
	 */
	private static final Gson GSON = new Gson();

	private int FlexAccountKey;
	private double DepositAmtTotal;
	private String DisplayDte;
	private String EffectiveDte;
	private String ExternalAccountDebitDte;
	/** True for the current tax year, false for the prior one. */
	private boolean CurrentYear = true;
	private int PendingContribStatus;
	private int ExternalBankAcctKey;
	private String TpaId;
	private ExternalBankAccountInfo BankAccountInfo;
	private String ConfirmationNumber;

	/**
	 * Amounts and keys start at 0, text fields null, CurrentYear true.
	 */
	public ContributionInfo(int flexAccountKey) {
		FlexAccountKey = flexAccountKey;
	}

	/**
	 * Malformed text makes Gson throw JsonSyntaxException.
	 */
	public static ContributionInfo contributionFromJSON(String json) {
		return GSON.fromJson(json, ContributionInfo.class);
	}

	/**
	 * Gson leaves out null fields by default, so unset dates and ids are absent from the text.
	 */
	public String toJSONString() {
		return GSON.toJson(this);
	}

	@Override
	public ContributionInfo clone() {
		try {
			// The copy is shallow: both objects share the same BankAccountInfo, while strings and
			// numbers are independent.
			return (ContributionInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable, as the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	public double getDepositAmtTotal() {
		return DepositAmtTotal;
	}

	public void setDepositAmtTotal(double amount) {
		DepositAmtTotal = amount;
	}

	public String getDisplayDte() {
		return DisplayDte;
	}

	public void setDisplayDte(String date) {
		DisplayDte = date;
	}

	public String getEffectiveDte() {
		return EffectiveDte;
	}

	public void setEffectiveDte(String date) {
		EffectiveDte = date;
	}

	public String getExternalAccountDebitDte() {
		return ExternalAccountDebitDte;
	}

	public void setExternalAccountDebitDte(String date) {
		ExternalAccountDebitDte = date;
	}

	public boolean isCurrentYear() {
		return CurrentYear;
	}

	public void setCurrentYear(boolean currentYear) {
		CurrentYear = currentYear;
	}

	public int getPendingContribStatus() {
		return PendingContribStatus;
	}

	public void setExternalBankAcctKey(int key) {
		ExternalBankAcctKey = key;
	}

	public void setTpaId(String tpaId) {
		TpaId = tpaId;
	}

	public ExternalBankAccountInfo getBankAccountInfo() {
		return BankAccountInfo;
	}

	public void setBankAccountInfo(ExternalBankAccountInfo account) {
		BankAccountInfo = account;
	}

	public String getConfirmationNumber() {
		return ConfirmationNumber;
	}
}
