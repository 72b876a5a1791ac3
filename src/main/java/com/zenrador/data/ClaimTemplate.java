/*
 * Parses the whole template once in the constructor and afterwards only answers questions about
 * it. Claimants, account types, reimbursement methods and service categories become lists in
 * server order, each account type also keyed to its flex account key, and the Fields object is
 * kept as is for the visibility and required checks. The getters return the lists themselves, so a
 * caller's changes show up in the template.
 */
package com.zenrador.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the member may claim: claimants, account types (with their flex account keys),
 * reimbursement methods, service categories, which claim fields show and are required, and the
 * certification text. Built from the server's template JSON.
 */
public class ClaimTemplate {
	private final ArrayList<Claimant> claimants = new ArrayList<Claimant>();
	private final List<String> accountTypes = new ArrayList<String>();
	private final List<String> reimbursementMethods = new ArrayList<String>();
	private final List<ServiceCategoryCode> serviceCategoryCodes = new ArrayList<ServiceCategoryCode>();
	/**
	 * Account type code to flex account key; a repeated code keeps the last key, while
	 * accountTypes lists it twice.
	 */
	private final JSONObject accountKeys = new JSONObject();
	private final JSONObject fields;
	private final String certificationText;

	public ClaimTemplate(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// The four arrays are required: a missing one makes getJSONArray throw and no template is
		// built.
		JSONArray a = o.getJSONArray("Claimants");
		for (int i = 0; i < a.length(); i++) {
			claimants.add(new Claimant(a.getJSONObject(i).toString()));
		}
		a = o.getJSONArray("AccountTypes");
		for (int i = 0; i < a.length(); i++) {
			String type = a.getJSONObject(i).getString("AcctTypeCde");
			accountTypes.add(type);
			accountKeys.put(type, a.getJSONObject(i).getInt("FlexAcctKey"));
		}
		a = o.getJSONArray("ReimbursementMethods");
		for (int i = 0; i < a.length(); i++) {
			reimbursementMethods.add(a.getString(i));
		}
		a = o.getJSONArray("ServiceCategoryCodes");
		for (int i = 0; i < a.length(); i++) {
			serviceCategoryCodes.add(new ServiceCategoryCode(a.getJSONObject(i)));
		}
		// Fields is optional; without it every field is visible and none is required.
		fields = o.optJSONObject("Fields") == null ? new JSONObject() : o.getJSONObject("Fields");
		// Null, not empty, when the template has no certification text.
		certificationText = o.optString("CertificationText", null);
	}

	public ArrayList<Claimant> getClaimants() {
		return claimants;
	}

	/**
	 * The first claimant with the key wins; no match gives an empty name.
	 */
	public String getClaimantNameByCardholderKey(int cardholderKey) {
		for (Claimant c : claimants) {
			if (c.getCardholderKey() == cardholderKey) {
				return c.getDisplayName();
			}
		}
		return "";
	}

	public List<String> getAccountTypes() {
		return accountTypes;
	}

	public int getFlexAcctKey(String accountType) {
		// -1 for any type the template did not list.
		return accountKeys.optInt(accountType, -1);
	}

	public List<String> getReimbursementMethods() {
		return reimbursementMethods;
	}

	public List<ServiceCategoryCode> getServiceCategoryCodes() {
		return serviceCategoryCodes;
	}

	public String getCertificationText() {
		return certificationText;
	}

	/**
	 * A claim field the template does not name is shown and optional.
	 */
	public boolean isFieldVisible(String name) {
		JSONObject f = fields.optJSONObject(name);
		return f == null || f.optBoolean("Visible", true);
	}

	private boolean isFieldRequired(String name) {
		JSONObject f = fields.optJSONObject(name);
		// Required only when the field has an entry whose Required is true; a missing entry or key
		// means optional.
		return f != null && f.optBoolean("Required");
	}

	public boolean isReimbursementMethodVisible() {
		return isFieldVisible("ReimbModeCde");
	}

	public boolean isReimbursementMethodRequired() {
		return isFieldRequired("ReimbModeCde");
	}

	public boolean isAccountTypeVisible() {
		return isFieldVisible("AcctTypeCde");
	}

	public boolean isAccountTypeRequired() {
		return isFieldRequired("AcctTypeCde");
	}

	public boolean isServiceCategoryCodeVisible() {
		return isFieldVisible("ScCde");
	}

	public boolean isServiceCategoryCodeRequired() {
		return isFieldRequired("ScCde");
	}

	public boolean isCommentVisible() {
		return isFieldVisible("Notes");
	}

	public boolean isCommentRequired() {
		return isFieldRequired("Notes");
	}
}
