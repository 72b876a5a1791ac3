/*
 * Opens the reimbursement-method picker for the add-claim form, using the fragment's picker and
 * method list.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.AmountParser;
import com.zenrador.util.AppUtils;

class ReimbursementMethodClickListener implements View.OnClickListener {
	final AddClaimFragment fragment;

	ReimbursementMethodClickListener(AddClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The current choice is found by matching the button's text against the list. Text not in
		// the list gives indexOf -1, and that is passed as the start index.
		AmountParser.showPicker(fragment.getActivity(), fragment.reimbursementPicker, fragment.reimbursementMethods,
				fragment.reimbursementMethods.indexOf(AppUtils.getText(fragment.reimbursementMethodButton)));
	}
}
