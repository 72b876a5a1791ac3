/*
 * Parses one account object into public fields with fill, from text or an already parsed object,
 * and turns them back into JSON text with toJson. Only FlexAccountKey is required; other keys fall
 * back to defaults, and amounts stay strings as sent. The two checks at the end read the parsed
 * fields, so fill must run first.
 */
package com.zenrador.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One benefit account as the server lists it (the sign-in reply's "Accounts" array). toJson writes
 * the keys fill reads, so the JSON text can travel between screens.
 */
public class AccountInfo implements Serializable {
	public int mFlexAccountKey;
	public String mDisplayHeader;
	public String mType;
	public String mBalance;
	public String mPortfolioBalance;
	public String mPayments;
	/** The HSA's product partner (its custodian); 0 for the other accounts. */
	public int mProductPartnerId;
	public String mPlanStartDate;
	public String mPlanEndDate;
	/** JSON array text of the member's external bank accounts (ExternalBankAccountInfo). */
	public String mExternalBankAccountsJson;
	/** Funded from an external bank account, so the member can add contributions. */
	public boolean mExternalFunded;

	public void fill(String json) throws JSONException {
		fill(new JSONObject(json));
	}

	public void fill(JSONObject json) throws JSONException {
		// Without a numeric FlexAccountKey, getInt throws JSONException before any field changes.
		mFlexAccountKey = json.getInt("FlexAccountKey");
		mDisplayHeader = json.optString("DisplayHeader");
		mType = json.optString("AccountType");
		// Missing amounts read as "0"; a numeric value comes back as its text, e.g. 12.5 gives
		// "12.5".
		mBalance = json.optString("Balance", "0");
		mPortfolioBalance = json.optString("PortfolioBalance", "0");
		mPayments = json.optString("Payments", "0");
		mProductPartnerId = json.optInt("ProductPartnerId");
		mPlanStartDate = json.optString("PlanStartDate");
		mPlanEndDate = json.optString("PlanEndDate");
		// Defaults to "[]" so toJson can always rebuild an array.
		mExternalBankAccountsJson = json.optString("ExternalBankAccounts", "[]");
		mExternalFunded = json.optBoolean("ExternalFunded");
	}

	public String toJson() {
		try {
			// The external accounts go out as a real array, not quoted text, so fill on the result
			// reads them the same way; text that is not a JSON array makes the JSONArray
			// constructor throw.
			return new JSONObject().put("FlexAccountKey", mFlexAccountKey).put("DisplayHeader", mDisplayHeader)
					.put("AccountType", mType).put("Balance", mBalance).put("PortfolioBalance", mPortfolioBalance)
					.put("Payments", mPayments).put("ProductPartnerId", mProductPartnerId)
					.put("PlanStartDate", mPlanStartDate).put("PlanEndDate", mPlanEndDate)
					.put("ExternalBankAccounts", new JSONArray(mExternalBankAccountsJson))
					.put("ExternalFunded", mExternalFunded).toString();
		} catch (JSONException e) {
			// Rethrown unchecked so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public boolean isHSAAccount() {
		// Any positive id counts; 0, the value when ProductPartnerId is missing, means not an HSA.
		return mProductPartnerId > 0;
	}

	public boolean isZeroPortfolioBalance() {
		// Null or empty counts as zero; otherwise the text must parse as a plain number, e.g.
		// "0.00" gives true and "15.2" false, and anything else throws NumberFormatException.
		return TextUtils.isEmpty(mPortfolioBalance) || Double.parseDouble(mPortfolioBalance) == 0;
	}
}
