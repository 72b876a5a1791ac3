/*
 * Shows the generic server error message on the claims list fragment when run.
 */
package com.zenrador.fismobile.view;

import com.tasc_wealthcare.fismobile.R;

class ClaimsParseErrorTask implements Runnable {
	final ClaimsListFragment fragment;

	ClaimsParseErrorTask(ClaimsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showMessageRes(R.string.server_error);
	}
}
