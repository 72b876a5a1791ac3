/*
 * Text watcher for the expense edit form. After every edit of the watched field, the fragment
 * recomputes the remaining responsibility.
 */
package com.zenrador.fismobile.view;

import android.text.Editable;
import android.text.TextWatcher;

class RemainingResponsibilityListener implements TextWatcher {
	final ExpenseEditFragment fragment;

	RemainingResponsibilityListener(ExpenseEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once the edit is final. The two earlier hooks are left empty because only the final
		// text matters.
		fragment.updateRemainingResponsibility();
	}
}
