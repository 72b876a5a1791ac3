/*
 * Click listener for the overview's add button. It reaches through AccountInfoFragment to
 * contributionsListFragment, which must be set before a click, and starts a new contribution
 * there.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * The action bar's add button on the contributions overview: opens a new contribution.
 */
class AccountAddContributionListener implements View.OnClickListener {
	final AccountInfoFragment fragment;

	AccountAddContributionListener(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.contributionsListFragment.startAddContribution();
	}
}
