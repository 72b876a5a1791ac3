/*
 * Applies the outcome of an AllClaimsRequest to ClaimsListFragment on the UI thread. It clears the
 * in-flight marker, caches the reply JSON, sorts the parsed claims and installs a new adapter. It
 * also keeps the previously selected row where possible, and every exit path hides the progress
 * indicator.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.ClaimsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

class ClaimsListResultTask implements Runnable {
	final ClaimsListFragment fragment;
	final ClaimsBaseActivity activity;
	final RequestResult result;
	final List claims;
	final List claimJsons;

	ClaimsListResultTask(ClaimsListFragment fragment, ClaimsBaseActivity activity,
	                     RequestResult result, List claims, List claimJsons) {
		this.fragment = fragment;
		this.activity = activity;
		this.result = result;
		this.claims = claims;
		this.claimJsons = claimJsons;
	}

	@Override
	public void run() {
		// Cleared before any early return, so a later loadClaims can start a new request even if
		// this fragment is detached.
		fragment.allClaimsRequest = null;

		activity.onRequestFinished();
		if (fragment.getActivity() == null) {
			fragment.hideProgress();
			return;
		}
		if (AppUtils.handleRequestError(activity, result)) {
			fragment.hideProgress();
			return;
		}

		View v = fragment.getView();
		if (v == null) {
			fragment.hideProgress();
			return;
		}

		if (result.mSuccess) {
			// The cached reply lets loadClaims rebuild the list without a network call while the
			// value stays non-empty.
			fragment.getArguments().putString("claimsJson", result.mMessage);

			fragment.sortClaims(claims, claimJsons);
			ListView listView = (ListView) v.findViewById(R.id.claims_listview);
			if (!FisApplication.isPhone()) {
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
				// On tablets the list is pulled 1 dp to the right, and the content layout is
				// raised so it draws over that overlap.
				lParams.rightMargin = -(int) UiUtils.toPixels(fragment.getActivity(), 1);
				fragment.rootView.findViewById(R.id.contentLayout).bringToFront();
			}
			int currentPosition = -1;
			if (fragment.claimsAdapter != null) {
				currentPosition = fragment.claimsAdapter.getSelectedPosition();
				// The old selected index is kept. With pendingRefresh set it moves down one row,
				// so a selection at 3 becomes 4.
				if (fragment.pendingRefresh) {
					++currentPosition;
				}
				fragment.pendingRefresh = false;
			}
			fragment.claimsAdapter = new ClaimsAdapter(fragment, claims, claimJsons, fragment.getHeaderHeight());

			listView.setAdapter(fragment.claimsAdapter);

			// -1 means there was no earlier adapter, so the first claim is selected instead; on
			// tablets this happens only when the back stack holds one entry.
			if (currentPosition == -1) {
				fragment.selectFirstClaim(fragment.claimsAdapter);
			}
			else {
				fragment.scrollAdapterTo(fragment.claimsAdapter, currentPosition);
			}

			fragment.claimsAdapter.notifyDataSetChanged();

			if (claims.isEmpty()) {
				fragment.setListVisible(false);
			}
			else {
				fragment.setListVisible(true);
			}
		}
		else {
			fragment.showError(AppUtils.getErrorMessage(result));
		}
		fragment.hideProgress();
	}
}
