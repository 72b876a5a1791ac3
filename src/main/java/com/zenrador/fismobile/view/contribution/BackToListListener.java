/*
 * Hands every click on the button to the sheet fragment's onBackToList.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * "Back to list" on the submitted contribution's sheet.
 */
class BackToListListener implements View.OnClickListener {
	final ContributionSheetFragment fragment;

	BackToListListener(ContributionSheetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onBackToList();
	}
}
