/*
 * Finishes an expenses-list request for ExpensesListCallback. Progress is always hidden first. If
 * the fragment is still attached and the generic error check did not consume the result, a
 * successful message is parsed into an ExpensesList. A failure instead shows its own error text,
 * or the generic server error when none is present.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;

import com.zenrador.data.ExpensesList;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.parsing.core.ParserProvider;
import com.tasc_wealthcare.fismobile.R;

class ExpensesListRunnable implements Runnable {
	final ExpensesListCallback owner;
	final RequestResult result;

	ExpensesListRunnable( ExpensesListCallback owner, RequestResult result ) {
		this.owner = owner;
		this.result = result;
	}

	public void run() {
		owner.fragment.hideProgress();
		if ( owner.fragment.getActivity() != null
				&& !AppUtils.handleRequestError( owner.fragment.getActivity(), result ) ) {
			ExpensesList expenses = null;
			if ( result.mSuccess ) {
				expenses = ParserProvider.getInstance().getExpensesParser()
						.parse( result.mMessage, ExpensesList.class );
			} else {
				String errText = result.mErrorInfo != null
						&& !TextUtils.isEmpty( result.mErrorInfo.mErrorMessage ) ? result.mErrorInfo.mErrorMessage
						: owner.fragment.getString( R.string.server_error );
				owner.fragment.showNotice( errText );
			}
			// onExpensesLoaded runs in both cases and receives null after a failure.
			owner.onExpensesLoaded( expenses );
		}
	}
}
