/*
 * On a click, asks the hosting AccountsFragmentActivity to show the data of the fragment's
 * accountJson; the listener keeps no state of its own.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

import com.zenrador.fismobile.view.AccountsFragmentActivity;

/**
 * Opens the full list of the account's contributions.
 */
class SeeMoreListener implements View.OnClickListener {
	final ContributionListFragment fragment;

	SeeMoreListener(ContributionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(AccountsFragmentActivity.class).showAccountData(fragment.accountJson);
	}
}
