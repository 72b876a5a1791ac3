/*
 * validateClaim returns an error message or null. A message is shown as a notice and nothing else
 * happens. Null lets the form hide the keyboard, save the provider name and open the preview with
 * the built expense and the form's flow.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * The expense form's preview button: checks the form, remembers the provider name and shows the
 * expense's preview.
 */
class PreviewClickListener implements View.OnClickListener {
	final ExpenseEditFragment fragment;

	PreviewClickListener(ExpenseEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String error = fragment.validateClaim();
		if (error != null) {
			fragment.showNotice(error);
		} else {
			fragment.hideKeyboard();
			fragment.saveProviderHistory(fragment.providerNameField);
			fragment.getActivityAs(ExpensesFragmentActivity.class).showExpensePreview(fragment.buildExpense(), fragment.flow);
		}
	}
}
