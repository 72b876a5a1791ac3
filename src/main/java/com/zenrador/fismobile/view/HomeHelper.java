/*
 * Works on the support action bar of a BaseFragmentActivity, and both methods do nothing when
 * there is none. Showing also enables the home button according to isHomeEnabled; hiding only
 * turns its display off.
 */
package com.zenrador.fismobile.view;

import android.support.v7.app.ActionBar;

/**
 * Shows or hides the action bar's home button of a step host.
 */
class HomeHelper {
	final BaseFragmentActivity activity;

	HomeHelper(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	void showHomeButton() {
		ActionBar bar = activity.getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(true);
			bar.setHomeButtonEnabled(activity.isHomeEnabled());
		}
	}

	void hideHomeButton() {
		ActionBar bar = activity.getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(false);
		}
	}
}
