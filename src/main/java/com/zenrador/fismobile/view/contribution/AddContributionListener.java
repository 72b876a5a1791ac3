/*
 * Click listener that calls startAddContribution on the list fragment. That call opens the editor
 * in CREATE mode with no contribution and with the list's account JSON.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * The add buttons of the contributions list (under the latest contributions, and on the action
 * bar): opens a new contribution.
 */
class AddContributionListener implements View.OnClickListener {
	final ContributionListFragment fragment;

	AddContributionListener(ContributionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startAddContribution();
	}
}
