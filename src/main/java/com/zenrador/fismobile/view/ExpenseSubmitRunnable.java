/*
 * Turns the result of an expense submission into what ExpensePreviewFragment shows. Once the
 * early-return check below passes, mAdditionalInfo is read as a SubmitInfo, and its status picks
 * one of three outcomes: the success screen, a message followed by the success screen, or a logged
 * server error.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.SubmitInfo;
import com.zenrador.transport.SubmitStatus;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ExpenseSubmitRunnable implements Runnable {
	final ExpensePreviewFragment owner;
	final RequestResult result;

	ExpenseSubmitRunnable( ExpensePreviewFragment owner, RequestResult result ) {
		this.owner = owner;
		this.result = result;
	}

	public void run() {
		owner.hideProgress();
		// Nothing more happens if getActivity() returns null or handleRequestError has already dealt with
		// the result.
		if ( owner.getActivity() == null || AppUtils.handleRequestError( owner.getHostActivity(), result ) ) {
			return;
		}
		SubmitInfo info = (SubmitInfo)result.mAdditionalInfo;
		if ( result.mSuccess && info.status == SubmitStatus.SUCCESS ) {
			owner.showExpenseSuccess( info.payload );
		} else {
			// This branch runs when mSuccess is false or the status is not SUCCESS. A listing
			// failure after an accepted submission still shows the success screen, unless the
			// receipt was not sent. Any other status, including SUCCESS with mSuccess false, falls
			// to default.
			switch ( info.status ) {
			case ERROR_WHILE_LISTING_EXPENSES:
				owner.showMessageRes( R.string.error_listing_expenses_submit_success );
				owner.showExpenseSuccess( info.payload );
				return;
			case ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_NOT_SENT:
				AppUtils.logErrorMessage( owner.tag, AppUtils.getErrorMessage( result ) );
				owner.showServerError( R.string.error_listing_expenses_submit_success_receipt_failed );
				return;
			case ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_SENT_SUCCESSFULLY:
				owner.showMessageRes( R.string.error_listing_expenses_submit_success );
				owner.showExpenseSuccess( info.payload );
				return;
			case RECEIPT_WAS_NOT_SENT:
				AppUtils.logErrorMessage( owner.tag, AppUtils.getErrorMessage( result ) );
				owner.showServerError( R.string.error_expense_receipt_not_sent );
				return;
			default:
				AppUtils.logErrorMessage( owner.tag, AppUtils.getErrorMessage( result ) );
				owner.showServerError( R.string.error_expense_not_sent );
				return;
			}
		}
	}
}
