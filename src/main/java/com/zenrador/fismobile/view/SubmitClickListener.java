/*
 * Submit button listener shared by the expense preview and the mark-stolen screen. Each
 * constructor sets one target and nulls the other. onClick calls submit on the mark-stolen screen
 * when it is set, and otherwise calls submitExpense.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final ExpensePreviewFragment fragment;
	final MarkStolenFragment markStolenFragment;

	SubmitClickListener(ExpensePreviewFragment fragment) {
		this.fragment = fragment;
		this.markStolenFragment = null;
	}

	SubmitClickListener(MarkStolenFragment fragment) {
		this.fragment = null;
		this.markStolenFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (markStolenFragment != null)
			markStolenFragment.submit();
		else
			fragment.submitExpense();
	}
}
