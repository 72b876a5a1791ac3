/*
 * Fits the list view to its rows first, then the section around it, and lays the section out
 * again.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

import com.zenrador.util.UiUtils;

/**
 * Sizes the overview's latest-contributions section to the rows just loaded into it.
 */
class RefreshTask implements Runnable {
	final AccountInfoFragment fragment;

	RefreshTask(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		View section = fragment.contributionsListFragment.getView();
		// getView is null until the list fragment's view exists, and then nothing is resized.
		if (section != null) {
			AccountInfoFragment.fitListViewHeight(fragment.contributionsListFragment.listView);
			// A collapsed section keeps its height; only an open one grows to its measured
			// content.
			if (fragment.contributionsListActive) {
				section.getLayoutParams().height = UiUtils.measureHeight(section);
			}
			section.requestLayout();
		}
	}
}
