/*
 * fromJson copies four keys from one object into private fields read through getters; each key is
 * optional, so a missing number reads as 0 and missing text as empty.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bank account outside the plan that HSA contributions are withdrawn from. Status 1 is active.
 */
public class ExternalBankAccountInfo implements Serializable {
	private int ExtBankAcctKey;
	private String BankAcctNickName;
	private String TpaId;
	private int BankAccountStatusCde;

	public static ExternalBankAccountInfo fromJson(JSONObject json) {
		ExternalBankAccountInfo info = new ExternalBankAccountInfo();
		info.ExtBankAcctKey = json.optInt("ExtBankAcctKey");
		info.BankAcctNickName = json.optString("BankAcctNickName");
		info.TpaId = json.optString("TpaId");
		// A missing BankAccountStatusCde gives 0, so such an entry does not count as active.
		info.BankAccountStatusCde = json.optInt("BankAccountStatusCde");
		return info;
	}

	public int getExtBankAcctKey() {
		return ExtBankAcctKey;
	}

	public String getBankAcctNickName() {
		return BankAcctNickName;
	}

	public String getTpaId() {
		return TpaId;
	}

	public int getBankAccountStatusCde() {
		return BankAccountStatusCde;
	}
}
