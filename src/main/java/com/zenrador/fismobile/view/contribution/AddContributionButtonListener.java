package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * The action bar's add button on the contributions list: opens a new contribution.
 */
class AddContributionButtonListener implements View.OnClickListener {
	final ContributionListFragment fragment;

	AddContributionButtonListener(ContributionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startAddContribution();
	}
}
