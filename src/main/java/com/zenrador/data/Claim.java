/*
 * Models one expense claim and converts it between server JSON, on-screen preview rows and
 * outgoing JSON. fill or fillSingleClaim load fields from a response. toAddClaimJson builds a
 * submission wrapped in a Claims array, and toFullJson writes a flat object in the shape fill
 * accepts. Application-wide state from FisApplication, namely the claim template and identity
 * claim values, decides which preview rows appear, resolves service category codes and supplies
 * the default TPA id. The receipt list is shared mutable state: getReceipts returns a read-only
 * view over it, and the setters either refill it in place or swap in a new list.
 */
package com.zenrador.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Claim {
	public String ClaimDesc;

	public String PatientIdNum;
	public String ProviderName;
	private String tpaId;
	private String accountType;
	private double amount;
	private String transactionDate;
	private String reimbursementMethod;
	private String serviceStartDate;
	private String type;
	private String status;
	private ClaimType claimType;

	private ServiceCategoryCode serviceCategoryCode;

	private Claimant claimant;

	/**
	 * Defaults to -1, and fillSingleClaim resets it to -1 when the response has no ClaimKey;
	 * toFullJson always writes it, -1 included.
	 */
	private int claimKey = -1;
	/**
	 * Defaults to 0, both here and when ExpenseKey is missing from parsed JSON; both JSON writers
	 * always include it.
	 */
	private int expenseKey = 0;

	private String trackingNum;
	public String notes = "";

	private String providerId;

	private String payProviderKey;

	/**
	 * Holds a formatted date, a server "/Date(" value kept verbatim, or the sentinel "NONE", which
	 * isSEDNone and both JSON writers treat as no end date.
	 */
	private String serviceEndDate;

	/**
	 * Stays null unless the parsed claim carried a DisplayableFields array; null selects the fixed
	 * preview layout in getPreviewFields.
	 */
	private List<DisplayableField> displayableFields;

	private List<Receipt> receipts = new ArrayList<Receipt>();

	/**
	 * Server fields with no dedicated member, kept so toFullJson can write them back and
	 * getFieldAsString can show them; empty values are never stored.
	 */
	private Map<String, String> extraFields = new HashMap<String, String>();

	/**
	 * Transaction and service start dates default to today, and the end date to the NONE sentinel.
	 */
	public Claim() {
		Calendar c = Calendar.getInstance();
		transactionDate = DateUtils.formatDate(c);
		serviceStartDate = DateUtils.formatDate(c);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH) + 1);
		serviceEndDate = "NONE";
	}

	/**
	 * The boolean selects ReceiptToAdd instead of Receipt for every parsed receipt; JSON errors
	 * from fill propagate out of the constructor.
	 */
	public Claim(String fullJsonToParse, boolean fromReceiptToAdd)
			throws JSONException {
		this();
		fill(fullJsonToParse, fromReceiptToAdd);
	}

	/**
	 * Inverse of getReimbursementModeName, matched case-insensitively: "direct deposit" gives 2,
	 * while "None", null or any unknown text gives 0, so code 0 read back as "None" round-trips to
	 * 0.
	 */
	private int parseReimbursementMode(String s) {
		int mode = 0;
		if (!TextUtils.isEmpty(s)) {
			if ("Check".equalsIgnoreCase(s)) {
				mode = 1;
			} else if ("Direct Deposit".equalsIgnoreCase(s)) {
				mode = 2;
			} else if ("External Check".equalsIgnoreCase(s)) {
				mode = 3;
			} else if ("External Direct Deposit".equalsIgnoreCase(s)) {
				mode = 4;
			} else if ("Card".equalsIgnoreCase(s)) {
				mode = 5;
			}
		}
		return mode;
	}

	/**
	 * An explicitly set TPA id wins; when none is set, the identity claim value held by
	 * FisApplication is used.
	 */
	private String getTpaId() {
		return TextUtils.isEmpty(tpaId) ? FisApplication.getInstance().getClaimValue(
				"http://schema.bensoft.metavante.com/identity/claims/tpaid")
				: tpaId;
	}

	/**
	 * Codes outside 1 to 5, including the 0 that optInt returns for a missing ReimbModeCde, map to
	 * "None".
	 */
	private String getReimbursementModeName(int mode) {
		String s;
		switch (mode) {
		case 1:
			s = "Check";
			break;
		case 2:
			s = "Direct Deposit";
			break;
		case 3:
			s = "External Check";
			break;
		case 4:
			s = "External Direct Deposit";
			break;
		case 5:
			s = "Card";
			break;
		default:
			s = "None";
			break;
		}
		return s;
	}

	/**
	 * Returns null rather than an empty array when there are no receipts; callers use that to set
	 * HasReceipt false. With the flag false, each ReceiptToAdd is sent as base64 of the file at
	 * its path, and one whose encoding returns null is dropped. Other receipts, and all receipts
	 * when the flag is true, use their own toJson.
	 */
	private JSONArray buildReceiptsJson(boolean includeBase64Data)
			throws JSONException {
		JSONArray receiptsArray = null;
		// Build the current receipts
		if ((receipts != null) && !receipts.isEmpty()) {
			receiptsArray = new JSONArray();
			for (Receipt r : receipts) {
				if ((r instanceof ReceiptToAdd) && !includeBase64Data) {
					// Encode in Base64
					String b64 = AppUtils
							.encodeFileToBase64(((ReceiptToAdd) r).getPath());
					if (b64 != null) {
						receiptsArray.put(ReceiptToAdd.createBase64Json(b64));
					}
				} else {
					receiptsArray.put(r.toJson());
				}
			}
		}
		return receiptsArray;
	}

	private static void addPreviewField(Context context,
			List<KeyValuePair> list, int nameResId, String value) {
		addPreviewFieldIfNotEmpty(list, context.getString(nameResId), value);
	}

	private void putExtraField(String key, String value) {
		if ((key != null) && !TextUtils.isEmpty(value)) {
			extraFields.put(key, value);
		}
	}

	/**
	 * Only ever adds: an existing key, matched case-insensitively, or an empty value leaves the
	 * list unchanged. A new row goes before the first Amount or Provider row, else at the end.
	 * Example: [Date, Amount] plus Provider gives [Date, Provider, Amount]. Adding Account Number
	 * then lands at index 1, before Provider, giving [Date, Account Number, Provider, Amount].
	 */
	private void addOrReplacePreviewField(List<KeyValuePair> list, String key,
			String value) {
		if (!TextUtils.isEmpty(value)) {
			for (KeyValuePair kvp : list) {
				if (key.equalsIgnoreCase(kvp.mKey)) {
					return;
				}
			}
			int idx = -1;
			for (int i = 0; i < list.size(); i++) {
				if ("Amount".equalsIgnoreCase(list.get(i).mKey)
						|| "Provider".equalsIgnoreCase(list.get(i).mKey)) {
					idx = i;
					break;
				}
			}
			if (idx >= 0) {
				list.add(idx, new KeyValuePair(key, value));
			} else {
				list.add(new KeyValuePair(key, value));
			}
		}
	}

	/**
	 * Each element is read as a string and reparsed, so an element that is not an object makes the
	 * JSONObject constructor throw and aborts the fill; a null array resets the list to null.
	 */
	private void setDisplayableFieldsFromJson(JSONArray jsonArray)
			throws JSONException {
		this.displayableFields = null;
		if (jsonArray != null) {
			this.displayableFields = new ArrayList<DisplayableField>();
			for (int i = 0; i < jsonArray.length(); i++) {
				String s = jsonArray.optString(i);
				if (s != null) {
					this.displayableFields.add(new DisplayableField(
							new JSONObject(s)));
				}
			}
		}
	}

	/**
	 * Clears the current list first, so JSON without receipts leaves the claim with none; each
	 * element is parsed through its string form into the chosen Receipt subtype.
	 */
	private void setReceiptsFromJson(JSONArray jsonArray,
			boolean asReceiptToAdd) throws JSONException {
		receipts.clear();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				Receipt r;
				if (asReceiptToAdd) {
					r = new ReceiptToAdd();
				} else {
					r = new Receipt();
				}
				r.fill(jsonArray.getJSONObject(i).toString());
				receipts.add(r);
			}
		}
	}

	private void putJsonIfNotEmpty(JSONObject obj, String name, String value)
			throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			obj.put(name, value);
		}
	}

	private String getClaimantDisplayName() {
		return (claimant == null) ? "" : claimant.getDisplayName();
	}

	/**
	 * Looks the code up in the application's claim template, case-insensitively. With no template
	 * or no match the category becomes null, and when several entries match, the last one wins
	 * because the loop does not stop.
	 */
	private void setServiceCategoryFromCode(String code) {
		ClaimTemplate template = FisApplication.getInstance().getClaimTemplate();
		this.serviceCategoryCode = null;
		if ((template != null) && (template.getServiceCategoryCodes() != null)) {
			for (ServiceCategoryCode scc : template.getServiceCategoryCodes()) {
				if (scc.getScCde().equalsIgnoreCase(code)) {
					this.serviceCategoryCode = scc;
				}
			}
		}
	}

	private static void addPreviewFieldIfNotEmpty(List<KeyValuePair> list,
			String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			list.add(new KeyValuePair(key, value));
		}
	}

	/**
	 * Only the part before the first colon is compared, so "ManualClaim:#Ns" gives
	 * ClaimTypeManualClaim. Other non-empty prefixes give ClaimTypeUnknown, and empty input gives
	 * null.
	 */
	private ClaimType parseClaimType(String sType) {
		ClaimType claimType;
		if (TextUtils.isEmpty(sType)) {
			claimType = null;
		} else {
			String[] stype = sType.split(":");
			if (stype[0].equalsIgnoreCase("CardTransaction")) {
				claimType = ClaimType.ClaimTypeCardTransaction;
			} else if (stype[0].equalsIgnoreCase("ManualClaim")) {
				claimType = ClaimType.ClaimTypeManualClaim;
			} else {
				claimType = ClaimType.ClaimTypeUnknown;
			}
		}
		return claimType;
	}

	public void fill(String fullJsonToParse) throws JSONException {
		fill(fullJsonToParse, false);
	}

	/**
	 * Accepts three shapes, tried in order: an object with a Claims array, a bare array, then a
	 * single claim object. Parse failures in the first two tries are swallowed so the next shape
	 * is tried; only the last one throws. With an array, only the first element is used, and an
	 * empty array throws from getJSONObject(0).
	 */
	public void fill(String fullJsonToParse, boolean fromReceipToAdd)
			throws JSONException {
		// Only this entry point clears the extra fields; calling fillSingleClaim directly keeps
		// earlier values that the new JSON does not override.
		extraFields.clear();
		JSONArray jArray = null;
		// Support {"Claims": [...]}
		try {
			jArray = new JSONObject(fullJsonToParse).optJSONArray("Claims");
		} catch (Exception e) {
		}
		if (jArray == null) {
			// Support [{ .. }]
			try {
				jArray = new JSONArray(fullJsonToParse);
			} catch (Exception e) {
			}
		}
		fillSingleClaim((jArray == null) ? new JSONObject(fullJsonToParse)
				: jArray.getJSONObject(0), fromReceipToAdd);
	}

	public void fillSingleClaim(JSONObject claim) throws JSONException {
		fillSingleClaim(claim, false);
	}

	public void fillSingleClaim(JSONObject claim, boolean fromReceipToAdd)
			throws JSONException {
		setNotes(claim.optString("Notes"));
		claimKey = claim.optInt("ClaimKey", -1);
		expenseKey = claim.optInt("ExpenseKey", 0);
		accountType = claim.optString("AcctTypeCde");
		setServiceEndDate(claim.optString("ServiceEndDate"));
		serviceStartDate = claim.optString("ServiceStartDate");
		// optDouble yields NaN when TxnAmt is missing.
		amount = claim.optDouble("TxnAmt");
		setServiceCategoryFromCode(claim.optString("ScCde"));
		reimbursementMethod = getReimbursementModeName(claim
				.optInt("ReimbModeCde"));
		// The text "null" is treated like an absent claimant. A Claimant that fails to parse is
		// left null instead of failing the whole fill.
		String sClaimant = claim.optString("Claimant");
		claimant = null;
		if (!TextUtils.isEmpty(sClaimant)
				&& !"null".equalsIgnoreCase(sClaimant)) {
			try {
				claimant = new Claimant(sClaimant);
			} catch (Exception e) {
			}
		}
		this.trackingNum = claim.optString("TrackingNum");
		this.status = claim.optString("Status");
		this.type = claim.optString("Type");
		this.PatientIdNum = claim.optString("PatientIdNum");

		// Set service category based on the code
		setServiceCategoryFromCode(claim.optString("ScCde"));

		setDisplayableFieldsFromJson(claim.optJSONArray("DisplayableFields"));
		// Only a non-empty value replaces the current date, so a claim without TransactionDate
		// keeps the date set by the constructor; the plain optString reads above store "" instead.
		String transactionDate = claim.optString("TransactionDate");
		if (!TextUtils.isEmpty(transactionDate)) {
			this.transactionDate = transactionDate;
		}
		status = claim.optString("Status");
		// Reads the server's "__type" discriminator; toFullJson writes it back without the
		// ClaimType prefix.
		claimType = parseClaimType(claim.optString("__type"));
		putExtraField("InsertDate", claim.optString("InsertDate"));
		putExtraField("PlanEndDate", claim.optString("PlanEndDate"));
		putExtraField("PlanStartDate", claim.optString("PlanStartDate"));
		putExtraField("SettlementDate", claim.optString("SettlementDate"));
		putExtraField("TransactionId", claim.optString("TransactionId"));
		putExtraField("UpdateDte", claim.optString("UpdateDte"));
		setReceiptsFromJson(claim.optJSONArray("ReceiptsInfo"), fromReceipToAdd);
		ProviderName = claim.optString("ProviderName");
		providerId = claim.optString("ProviderId");
		ClaimDesc = claim.optString("ClaimDesc");
	}

	public double getAmount() {
		return amount;
	}

	public String getClaimDesc() {
		return ClaimDesc;
	}

	public int getClaimKey() {
		return claimKey;
	}

	public String getCurrentAccountType() {
		return accountType;
	}

	public Claimant getCurrentClaimant() {
		return claimant;
	}

	public String getCurrentReimbursementMethod() {
		return reimbursementMethod;
	}

	public String getCurrentServiceCategoryName() {
		return serviceCategoryCode != null ? serviceCategoryCode
				.getScCdeDesc() : "";
	}

	public List<DisplayableField> getDisplayableFieldsList() {
		return displayableFields;
	}

	/**
	 * Maps server field names, case-insensitively, to this claim's values for the
	 * displayable-field preview. Dates go through DateUtils.formatDate and the amount through the
	 * currency formatter. "Provider" returns the claim description, not the provider name. Any
	 * other name is read from the extra fields, with "" when absent.
	 */
	public String getFieldAsString(String fieldName) {
		if ("TrackingNum".equalsIgnoreCase(fieldName)) {
			return trackingNum;
		} else if ("TransactionDate".equalsIgnoreCase(fieldName)) {
			return DateUtils.formatDate(getTransactionDate());
		} else if ("ServiceStartDate".equalsIgnoreCase(fieldName)) {
			return DateUtils.formatDate(getServiceStartDate());
		} else if ("ServiceEndDate".equalsIgnoreCase(fieldName)) {
			return DateUtils.formatDate(getServiceEndDate());
		} else if ("AcctTypeCde".equalsIgnoreCase(fieldName)) {
			return accountType;
		} else if ("Type".equalsIgnoreCase(fieldName)) {
			return this.getType();
		} else if ("Claimant".equalsIgnoreCase(fieldName)) {
			return this.getClaimantDisplayName();
		} else if ("Status".equalsIgnoreCase(fieldName)) {
			return status;
		} else if ("TxnAmt".equalsIgnoreCase(fieldName)) {
			return AppUtils.formatCurrency(Double.valueOf(amount));
		} else if ("Provider".equalsIgnoreCase(fieldName)) {
			return ClaimDesc;
		} else if ("ScCde".equalsIgnoreCase(fieldName)) {
			return serviceCategoryCode != null ? serviceCategoryCode.getScCde()
					: "";
		}
		// Any other field is looked up in the extra fields
		String s = this.extraFields.get(fieldName);
		if (s == null) {
			s = "";
		}
		return s;
	}

	/**
	 * Returns the live list, so callers can add or remove receipts directly; the list is created
	 * on demand if null.
	 */
	public List<Receipt> getModReceipts() {
		if (receipts == null) {
			receipts = new ArrayList<Receipt>();
		}
		return receipts;
	}

	public String getNotes() {
		return notes;
	}

	/**
	 * Returns an empty list when the application has no claim template. Without displayable
	 * fields, a fixed set of rows is built and filtered by the template's visibility flags. With
	 * them, the server's order and labels are followed, and hidden or empty fields are skipped.
	 * Missing Provider, Account Number, Provider Name and Comments rows are then inserted before
	 * Amount or Provider.
	 */
	public List<KeyValuePair> getPreviewFields(Context context) {
		List<KeyValuePair> list = new ArrayList<KeyValuePair>();
		ClaimTemplate template = FisApplication.getInstance().getClaimTemplate();
		if (template != null) {
			List<DisplayableField> userFriendlyFieldsList = getDisplayableFieldsList();
			if (userFriendlyFieldsList == null) {
				// Every row below is skipped when its value is empty, because both helpers test
				// the value first.
				addPreviewField(context, list, R.string.transaction_date,
						DateUtils.formatDate(getTransactionDate()));
				addPreviewField(context, list, R.string.service_start_date,
						DateUtils.formatDate(getServiceStartDate()));
				// Add condition to check if SED is NONE
				if (!isSEDNone()) {
					addPreviewField(context, list, R.string.service_end_date,
							DateUtils.formatDate(getServiceEndDate()));
				}

				if (template.isReimbursementMethodVisible()) {
					addPreviewField(context, list,
							R.string.reimbursement_method,
							getCurrentReimbursementMethod());
				}
				if (template.isAccountTypeVisible()) {
					addPreviewField(context, list, R.string.account_type,
							getCurrentAccountType());
				}
				if (template.isServiceCategoryCodeVisible()) {
					addPreviewField(context, list,
							R.string.service_category_code,
							getCurrentServiceCategoryName());
				}
				// Add claim type field
				if (template.isFieldVisible("Type")) {
					addPreviewField(context, list, R.string.type, getType());
				}

				addPreviewField(context, list, R.string.claimant,
						getClaimantDisplayName());
				addPreviewFieldIfNotEmpty(list,
						"Account Number", PatientIdNum);

				addPreviewFieldIfNotEmpty(list,
						"Provider Name", getProviderName());
				addPreviewFieldIfNotEmpty(list, "Provider",
						getClaimDesc());
				addPreviewField(context, list, R.string.amount,
						AppUtils.formatCurrency(Double.valueOf(getAmount())));
				if (template.isCommentVisible()) {
					addPreviewField(context, list, R.string.comments,
							getNotes());
				}
			} else {
				for (DisplayableField field : userFriendlyFieldsList) {
					String s;
					// The account header and fields with display options 0 are never shown.
					if ("AccountDisplayHeader"
							.equalsIgnoreCase(field.getOriginalFieldName())) {
						// Don't add to list
					} else if (field.getDisplayOptions() == 0) {
						// Don't add to list
					} else {
						// The alternative label wins when present; TransactionDate is then
						// relabelled with the localized string, whatever label the server sent.
						s = TextUtils.isEmpty(field.getAlternativeFieldName()) ? field
								.getOriginalFieldName() : field
								.getAlternativeFieldName();
						String value = getFieldAsString(field
								.getOriginalFieldName());
						// A value of the literal text "null" is dropped like an empty one.
						if (TextUtils.isEmpty(value)
								|| "null".equalsIgnoreCase(value)) {
							// Don't add to list
						} else {
							if ("TransactionDate"
									.equalsIgnoreCase(field
											.getOriginalFieldName())) {
								s = context
										.getString(R.string.transaction_date);
							}
							addPreviewFieldIfNotEmpty(list, s, value);
						}
					}
				}

				// Insert 'Provider', 'Account Number', 'Provider Name' and
				// 'Comments' before the 'Amount' or 'Provider' field unless
				// they already exist in the list
				addOrReplacePreviewField(list, "Provider",
						getClaimDesc());
				addOrReplacePreviewField(list, "Account Number",
						PatientIdNum);
				addOrReplacePreviewField(list, "Provider Name",
						getProviderName());
				addOrReplacePreviewField(list, "Comments",
						notes);
			}
		}
		return list;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getProviderName() {
		return ProviderName;
	}

	/**
	 * Read-only view over the same list that getModReceipts returns. It reflects later in-place
	 * changes from setReceipts(List), but not the new list installed by setReceipt or
	 * setReceipts(Receipt).
	 */
	public List<Receipt> getReceipts() {
		return Collections.unmodifiableList(getModReceipts());
	}

	public String getServiceEndDate() {
		return serviceEndDate;
	}

	public String getServiceStartDate() {
		return serviceStartDate;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * True for empty, null or "NONE" in any letter case.
	 */
	public boolean isSEDNone() {
		return TextUtils.isEmpty(serviceEndDate)
				|| serviceEndDate.equalsIgnoreCase("NONE");
	}

	public void resetDate() {
		transactionDate = DateUtils.formatDate(Calendar.getInstance());
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setClaimDesc(String desc) {
		this.ClaimDesc = desc;
	}

	public void setCurrentAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setCurrentClaimant(Claimant claimant) {
		this.claimant = claimant;
	}

	public void setCurrentReimbursementMethod(String reimbursemendNethod) {
		this.reimbursementMethod = reimbursemendNethod;
	}

	public void setCurrentServiceCategory(ServiceCategoryCode serviceCategory) {
		this.serviceCategoryCode = serviceCategory;
	}

	public void setExpenseKey(int expenseKey) {
		this.expenseKey = expenseKey;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setPayProviderKey(String payProviderKey) {
		this.payProviderKey = payProviderKey;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}

	/**
	 * Replaces the list object instead of clearing it, so views from earlier getReceipts calls
	 * keep showing the old receipts; a null receipt leaves an empty list.
	 */
	public void setReceipt(Receipt receipt) {
		this.receipts = new ArrayList<Receipt>();
		if (receipt != null) {
			this.receipts.add(receipt);
		}
	}

	public void setReceipts(Receipt receipt) {
		this.receipts = new ArrayList<Receipt>();
		if (receipt != null) {
			this.receipts.add(receipt);
		}
	}

	/**
	 * Copies into the existing list, keeping its identity; passing null or an empty list just
	 * clears it.
	 */
	public void setReceipts(List<Receipt> receipts) {
		this.receipts = (this.receipts == null) ? new ArrayList<Receipt>()
				: this.receipts;
		this.receipts.clear();
		if ((receipts != null) && !receipts.isEmpty()) {
			this.receipts.addAll(receipts);
		}
	}

	/**
	 * Empty or NONE input stores the sentinel NONE, and a "/Date(" value from the server is kept
	 * as is. Anything else is parsed and reformatted by DateUtils, and any exception on the way
	 * falls back to NONE.
	 */
	public void setServiceEndDate(String serviceEndDate) {
		try {
			if (TextUtils.isEmpty(serviceEndDate)
					|| serviceEndDate.equalsIgnoreCase("NONE")) {
				this.serviceEndDate = "NONE";
			} else {
				// Determine if server has passed our SED as a parsed date
				// already
				if (serviceEndDate.startsWith("/Date(")) {
					this.serviceEndDate = serviceEndDate;
				} else {
					this.serviceEndDate = DateUtils.formatDate(DateUtils
							.parseDate(serviceEndDate));
				}
			}
		} catch (Exception e) {
			// Rollback to safe value
			this.serviceEndDate = "NONE";
		}
	}

	/**
	 * Same handling as setServiceEndDate but without the NONE sentinel or the catch, so the
	 * argument must be non-null and any exception from parsing reaches the caller.
	 */
	public void setServiceStartDate(String serviceStartDate) {
		// Determine if server has passed our SSD as a parsed date already
		if (serviceStartDate.startsWith("/Date(")) {
			this.serviceStartDate = serviceStartDate;
		} else {
			this.serviceStartDate = DateUtils.formatDate(DateUtils
					.parseDate(serviceStartDate));
		}
	}

	public void setTpaId(String tpaId) {
		this.tpaId = tpaId;
	}

	/**
	 * Builds {"Claims":[claim], "SingleReceipt":...} for a submission. The flag is passed to
	 * buildReceiptsJson, so false sends ReceiptToAdd files as base64. Receipt keys are added to
	 * claimObj after it is placed in the array, which still takes effect because the array holds
	 * the same object.
	 */
	public String toAddClaimJson(boolean replaceReceipts) throws JSONException {
		final JSONObject rootObj = new JSONObject();
		JSONArray claimsArray = new JSONArray();

		JSONObject claimObj = new JSONObject();
		{
			// Account type code
			putJsonIfNotEmpty(claimObj, "AcctTypeCde", accountType);
			if (!TextUtils.isEmpty(accountType)) {
				// FlexAcctKey is only sent when an account type is set and a template is loaded to
				// resolve it.
				ClaimTemplate template = FisApplication.getInstance().getClaimTemplate();
				if (template != null) {
					claimObj.put("FlexAcctKey",
							template.getFlexAcctKey(accountType));
				}
			}

			// Service End Date
			if ("NONE".equalsIgnoreCase(serviceEndDate)) {
				// The NONE sentinel is never sent as text; null is put for it instead.
				claimObj.put("ServiceEndDate", null);
			} else {
				putJsonIfNotEmpty(claimObj, "ServiceEndDate", serviceEndDate);
			}
			// Service Start Date
			putJsonIfNotEmpty(claimObj, "ServiceStartDate", serviceStartDate);

			// TpaId
			putJsonIfNotEmpty(claimObj, "TpaId", getTpaId());

			// Reimbursement method code
			claimObj.put("ReimbModeCde",
					parseReimbursementMode(reimbursementMethod));

			// Transaction date
			putJsonIfNotEmpty(claimObj, "TransactionDate", transactionDate);

			// Unique ID Number
			putJsonIfNotEmpty(claimObj, "PatientIdNum", PatientIdNum);

			// Service Category code
			if (serviceCategoryCode != null) {
				putJsonIfNotEmpty(claimObj, "ScCde",
						serviceCategoryCode.getScCde());
			}

			// Claimant
			if (claimant != null) {
				claimObj.put("Claimant", claimant.toJson());
			}
			putJsonIfNotEmpty(claimObj, "TrackingNum", trackingNum);
			putJsonIfNotEmpty(claimObj, "Notes", notes);
			putJsonIfNotEmpty(claimObj, "Type", type);
			putJsonIfNotEmpty(claimObj, "ProviderName", ProviderName);
			putJsonIfNotEmpty(claimObj, "ProviderId", providerId);
			putJsonIfNotEmpty(claimObj, "PayProviderKey", payProviderKey);
			putJsonIfNotEmpty(claimObj, "ClaimDesc", ClaimDesc);
			claimObj.put("TxnAmt", amount);
			claimObj.put("ExpenseKey", expenseKey);

			claimsArray.put(claimObj);
		}

		rootObj.put("Claims", claimsArray);

		// No receipts gives HasReceipt and SingleReceipt false; any receipt gives both true.
		JSONArray receipts = buildReceiptsJson(replaceReceipts);
		if (receipts == null) {
			claimObj.put("HasReceipt", false);
			rootObj.put("SingleReceipt", false);
		} else {
			claimObj.put("ReceiptsInfo", receipts);
			claimObj.put("HasReceipt", true);
			rootObj.put("SingleReceipt", true);
		}
		return rootObj.toString();
	}

	/**
	 * Writes a flat object in the shape fill accepts, with receipts passed through their own JSON
	 * because the flag is true.
	 */
	public String toFullJson() throws JSONException {
		JSONObject obj = new JSONObject();
		JSONArray receipts = buildReceiptsJson(true);
		if (receipts == null) {
			obj.put("HasReceipt", false);
		} else {
			obj.put("ReceiptsInfo", receipts);
			obj.put("HasReceipt", true);
		}

		obj.put("ClaimKey", claimKey);
		obj.put("ExpenseKey", expenseKey);
		putJsonIfNotEmpty(obj, "AcctTypeCde", accountType);
		putJsonIfNotEmpty(obj, "ServiceEndDate", serviceEndDate);
		putJsonIfNotEmpty(obj, "ServiceStartDate", serviceStartDate);
		// When AppUtils.shouldHideTpaId is true the id is blanked, and putJsonIfNotEmpty then
		// leaves TpaId out.
		putJsonIfNotEmpty(obj, "TpaId",
				AppUtils.shouldHideTpaId() ? "" : getTpaId());
		obj.put("ReimbModeCde", parseReimbursementMode(reimbursementMethod));
		putJsonIfNotEmpty(obj, "TransactionDate", transactionDate);
		putJsonIfNotEmpty(obj, "PatientIdNum", PatientIdNum);
		putJsonIfNotEmpty(obj, "TrackingNum", trackingNum);

		putJsonIfNotEmpty(obj, "Notes", notes);
		putJsonIfNotEmpty(obj, "Type", type);
		putJsonIfNotEmpty(obj, "ProviderName", ProviderName);
		putJsonIfNotEmpty(obj, "ProviderId", providerId);
		obj.put("TxnAmt", amount);

		// Displayable fields
		if ((displayableFields != null) && !displayableFields.isEmpty()) {
			JSONArray array = new JSONArray();
			for (DisplayableField field : displayableFields) {
				array.put(field.toJSON());
			}
			obj.put("DisplayableFields", array);
		}

		putJsonIfNotEmpty(obj, "Status", status);

		// Strips the enum prefix, so ClaimTypeManualClaim is written as "ManualClaim"; any suffix
		// that followed a colon in the parsed value is not kept.
		if (claimType != null) {
			putJsonIfNotEmpty(obj, "__type", claimType.name().replaceFirst("ClaimType", ""));
		}

		// Auxiliary fields
		putJsonIfNotEmpty(obj, "InsertDate", extraFields.get("InsertDate"));
		putJsonIfNotEmpty(obj, "PlanEndDate", extraFields.get("PlanEndDate"));
		putJsonIfNotEmpty(obj, "PlanStartDate",
				extraFields.get("PlanStartDate"));
		putJsonIfNotEmpty(obj, "SettlementDate",
				extraFields.get("SettlementDate"));
		putJsonIfNotEmpty(obj, "TransactionId",
				extraFields.get("TransactionId"));
		putJsonIfNotEmpty(obj, "UpdateDte", extraFields.get("UpdateDte"));

		// Service Category code
		if (serviceCategoryCode != null) {
			putJsonIfNotEmpty(obj, "ScCde", serviceCategoryCode.getScCde());
		}

		// Claimant
		if (claimant != null) {
			JSONObject claimantJson = claimant.toJson();
			obj.put("Claimant", claimantJson);
		}

		// Receipts
		if ((this.receipts != null) && !this.receipts.isEmpty()) {
			JSONArray receiptsJson = new JSONArray();
			for (Receipt receipt : this.receipts) {
				receiptsJson.put(receipt.toJson());
			}
			// ReceiptsInfo is written again from each receipt's toJson; since put replaces an
			// existing key, this value is the one in the output.
			obj.put("ReceiptsInfo", receiptsJson);
		}
		putJsonIfNotEmpty(obj, "ProviderId", providerId);
		putJsonIfNotEmpty(obj, "PayProviderKey", payProviderKey);
		putJsonIfNotEmpty(obj, "ClaimDesc", ClaimDesc);
		return obj.toString();
	}
}
