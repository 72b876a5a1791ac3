/*
 * Completes a receipt download and then submits a claim for the expense. The receipt is used only
 * when the request succeeded and mAdditionalInfo is an Integer equal to the expense's file key.
 * Otherwise an error dialog appears and the claim is submitted without a receipt. Any exception
 * shows the server-error dialog and is logged.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Base64Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.parsing.core.ParserProvider;
import com.tasc_wealthcare.fismobile.R;

class ReceiptRequestRunnable implements Runnable {
	final ExpenseFileCallback owner;
	final RequestResult result;

	ReceiptRequestRunnable( ExpenseFileCallback owner, RequestResult result ) {
		this.owner = owner;
		this.result = result;
	}

	public void run() {
		owner.activity.hideProgress();
		try {
			if ( AppUtils.handleRequestError( owner.activity, result ) || owner.activity.isFinishing() ) {
				return;
			}
			ReceiptToAdd receiptToAdd = null;
			if ( result.mSuccess && ( result.mAdditionalInfo instanceof Integer ) ) {
				// A response that carries a different file key falls through to the error path and
				// a claim without a receipt.
				if ( ( (Integer)result.mAdditionalInfo ).equals( owner.expense.getFileKey() ) ) {
					Base64Receipt base64Receipt = ParserProvider.getInstance().getReceiptParser().parse( result.mMessage, Base64Receipt.class );
					receiptToAdd = AppUtils.decodeReceipt( base64Receipt );
					base64Receipt = null;
					System.gc();
					owner.activity.submitClaim( owner.expense, receiptToAdd );
					return;
				}
			}
			owner.activity.showErrorDialog( AppUtils.getErrorMessage( result ) );
			owner.activity.submitClaim( owner.expense, null );
		} catch ( Exception e ) {
			owner.activity.showErrorDialog( R.string.server_error );
			AppUtils.logException( owner.activity.tag, "Receipt request error", e );
		}
	}
}
