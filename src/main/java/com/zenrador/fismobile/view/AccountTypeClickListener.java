/*
 * Opens the account-type picker over the type list with the index of the button's current text
 * preselected; text not in the list gives index -1.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.AmountParser;
import com.zenrador.util.AppUtils;

import java.util.List;

class AccountTypeClickListener implements View.OnClickListener {
	final AddClaimFragment fragment;
	final List<String> accountTypes;

	AccountTypeClickListener(AddClaimFragment fragment, List<String> accountTypes) {
		this.fragment = fragment;
		this.accountTypes = accountTypes;
	}

	@Override
	public void onClick(View v) {
		AmountParser.showPicker(fragment.getActivity(), fragment.accountTypePicker, accountTypes,
				accountTypes.indexOf(AppUtils.getText(fragment.accountTypeButton)));
	}
}
