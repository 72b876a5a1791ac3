/*
 * Runs two calls in one send: the save, whose body getBody builds from the expense with the
 * expenses parser's Gson, then a reload of the saved expense by its key. getBody records whether a
 * new receipt picture could not be read, and send combines that with the reload's outcome into one
 * SubmitStatus. The result returned is always the save's, so mMessage holds the save reply.
 */
package com.zenrador.transport;

import com.google.gson.JsonObject;
import com.zenrador.data.Expense;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.parsing.core.ParserProvider;
import com.zenrador.util.serialization.json.JsonProvider;

/**
 * Saves a new or changed expense, with a new receipt picture Base64-encoded, then loads the saved
 * expense again. mAdditionalInfo is a SubmitInfo that tells how far it got.
 */
public class SubmitExpenseRequest extends Request {
	private final transient Expense expense;
	private final transient boolean isNew;
	private transient boolean receiptNotSent;

	public SubmitExpenseRequest(Expense expense, boolean isNew) {
		this.expense = expense;
		this.isNew = isNew;
	}

	@Override
	protected String getPath() {
		return isNew ? "expenses/add" : "expenses/update";
	}

	@Override
	protected Object getBody() {
		JsonObject body = ParserProvider.getInstance().getExpensesParser().getGson().toJsonTree(expense).getAsJsonObject();
		// The expense's own receipt form is never sent; only a readable new picture is put back,
		// in the Base64 shape.
		body.remove("Receipt");
		receiptNotSent = false;
		if (expense.getReceipt() instanceof ReceiptToAdd) {
			String base64 = AppUtils.encodeFileToBase64(((ReceiptToAdd) expense.getReceipt()).getPath());
			receiptNotSent = base64 == null;
			if (base64 != null) {
				JsonObject receipt = new JsonObject();
				receipt.addProperty("Base64", base64);
				// Always jpg, because encodeFileToBase64 re-encodes every picture as JPEG.
				receipt.addProperty("FileFormat", "jpg");
				body.add("Receipt", receipt);
			}
		}
		return body;
	}

	@Override
	public RequestResult send() {
		RequestResult result = super.send();
		if (!result.mSuccess) {
			// No payload here: nothing was saved, so no reload is tried.
			result.mAdditionalInfo = new SubmitInfo(SubmitStatus.EXPENSE_WAS_NOT_SENT, null);
			return result;
		}
		JsonProvider parser = ParserProvider.getInstance().getExpensesParser();
		Expense saved = parser.parse(result.mMessage, Expense.class);
		// The reload uses the key and origin code from the save reply.
		RequestResult listed = new ExpenseDetailsRequest(saved.getExpenseKey(), saved.getOriginCde()).send();
		SubmitStatus status;
		if (listed.mSuccess) {
			saved = parser.parse(listed.mMessage, Expense.class);
			status = receiptNotSent ? SubmitStatus.RECEIPT_WAS_NOT_SENT : SubmitStatus.SUCCESS;
		} else if (!(expense.getReceipt() instanceof ReceiptToAdd)) {
			status = SubmitStatus.ERROR_WHILE_LISTING_EXPENSES;
		} else {
			status = receiptNotSent ? SubmitStatus.ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_NOT_SENT
					: SubmitStatus.ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_SENT_SUCCESSFULLY;
		}
		result.mAdditionalInfo = new SubmitInfo(status, saved);
		return result;
	}
}
