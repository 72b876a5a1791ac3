/*
 * Each constructor fills only the fields its form uses and sets path, which getPath returns.
 */
package com.zenrador.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * An account call in one of three forms: a receipt for one of the account's transactions (reply:
 * {"ReceiptsInfo": all its receipts}), the contributions of an HSA account (reply: the
 * ContributionInfo array), or a receipt for the card transaction a claim stands for (reply: the
 * updated claim).
 */
public class AccountInfoRequest extends Request {
	private Integer FlexAccountKey;
	private String SeqNumber;
	private String TransactionId;
	private String SettlementDate;
	private JsonElement Receipt;
	private transient String path;

	/** The transaction, with the receipt to add as the one entry of its ReceiptsInfo. */
	public AccountInfoRequest(JSONObject transaction) {
		// The delegated constructor sets path to the card-receipt form, so the assignment below
		// must come after it to switch to the transaction form; String.valueOf turns a missing
		// first entry into the text null, which parses as a JSON null.
		this(transaction.optString("SeqNumber"), transaction.optString("TransactionId"),
				transaction.optString("SettlementDate"), String.valueOf(transaction.optJSONArray("ReceiptsInfo").opt(0)));
		path = "transactions/receipt";
	}

	public AccountInfoRequest(int flexAccountKey) {
		FlexAccountKey = flexAccountKey;
		path = "accounts/contributions";
	}

	public AccountInfoRequest(String seqNumber, String transactionId, String settlementDate, String pictureJson) {
		SeqNumber = seqNumber;
		TransactionId = transactionId;
		SettlementDate = settlementDate;
		// Gson's parseString throws JsonSyntaxException on malformed JSON, so a bad picture fails
		// here, at construction.
		Receipt = JsonParser.parseString(pictureJson);
		path = "claims/cardReceipt";
	}

	@Override
	protected String getPath() {
		return path;
	}
}
