/*
 * Parses the reply, stores it on the fragment, fills the adapter and shows or hides the list, then
 * reports to the callback; it runs as a Runnable once a request returns.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.ContributionInfo;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Puts the contributions of a JSON array into the list (kept for recreation) and tells the
 * callback, if any, that they are shown. A reply that is no such array shows as none.
 */
class ContributionsLoader implements Runnable {
	final ContributionListFragment fragment;
	final String json;
	final Callback callback;

	ContributionsLoader(ContributionListFragment fragment, String json, Callback callback) {
		this.fragment = fragment;
		this.json = json;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Stays null when parsing throws, and the adapter is then cleared below.
		ContributionInfo[] contributions = null;
		try {
			contributions = AppUtils.getGson().fromJson(json, ContributionInfo[].class);
		} catch (RuntimeException e) {
			AppUtils.logError(ContributionListFragment.TAG, "Not a list of contributions: " + json, e);
		}
		fragment.savedJson = json;
		// Arrays.asList gives a fixed-size list, so the items are copied into an ArrayList; a
		// failed parse passes null instead.
		fragment.adapter.setItems(contributions == null ? null : new ArrayList<ContributionInfo>(Arrays.asList(contributions)));
		// An empty array hides the list too.
		fragment.setListVisible(!fragment.adapter.isEmpty());
		if (callback != null) {
			callback.onDone();
		}
	}
}
