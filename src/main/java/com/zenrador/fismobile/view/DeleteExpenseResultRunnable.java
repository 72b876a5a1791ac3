/*
 * Runs on the main thread after a delete reply. It always hides the progress first. It then does
 * more only while the fragment is attached and the shared error handler has not taken the reply,
 * and in that case it either reloads or shows a server error.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * Handles a delete result. On success phones reload through reloadAll, while other layouts call
 * loadExpenses.
 */
class DeleteExpenseResultRunnable implements Runnable {
	final DeleteExpenseCallback owner;
    final RequestResult result;

    DeleteExpenseResultRunnable( DeleteExpenseCallback owner, RequestResult result ) {
        this.owner = owner;
        this.result = result;
    }

    public void run() {
        owner.fragment.hideProgress();
		// A detached fragment has no activity to show anything in. A true result from
		// handleRequestError means that handler has already dealt with the reply.
		if ( owner.fragment.getActivity() != null
				&& !AppUtils.handleRequestError( owner.fragment.getActivity(), result ) ) {
            if ( result.mSuccess ) {
				if ( FisApplication.isPhone() ) {
					owner.fragment.reloadAll();
				} else {
					owner.fragment.loadExpenses();
				}
			} else {
                // Shown only when the request was not already handled as an error.
                owner.fragment.showMessageRes( R.string.server_error );
            }
        }
    }
}
