/*
 * Item click listener for the contribution list. Positions include the header row, so
 * getItemAtPosition is used and only ContributionInfo items respond.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.data.ContributionInfo;
import com.zenrador.fismobile.view.AccountsFragmentActivity;

/**
 * Opens the details of a tapped contribution (the list's header row is not one).
 */
class ContributionItemClickListener implements AdapterView.OnItemClickListener {
	final ContributionListFragment fragment;

	ContributionItemClickListener(ContributionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ContributionInfo) {
			// Opens the editor in DETAILS mode for the tapped contribution, with the list's
			// account JSON.
			fragment.getActivityAs(AccountsFragmentActivity.class).showContributionEditor((ContributionInfo) item,
					fragment.accountJson, ContributionFlow.DETAILS);
		}
	}
}
