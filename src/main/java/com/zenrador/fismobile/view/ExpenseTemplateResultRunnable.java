/*
 * UI-thread handler for the expense template request. It clears the pending request and stops if
 * the fragment is detached or the error was handled. On success it loads the template into the
 * application. It builds the form either way.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;

/**
 * The expense form's template arrived: it is kept and the form is built. Without a template
 * initView shows the server error.
 */
class ExpenseTemplateResultRunnable implements Runnable {
	final ExpenseEditFragment fragment;
	final RequestResult result;

	ExpenseTemplateResultRunnable(ExpenseEditFragment fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.hideProgress();
		// Cleared before the early returns, so the reference is null whatever the outcome.
		fragment.templateRequest = null;
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
			return;
		}
		if (result.mSuccess) {
			FisApplication.getInstance().loadClaimTemplate(result.mMessage);
		}
		fragment.initView(fragment.rootView);
	}
}
