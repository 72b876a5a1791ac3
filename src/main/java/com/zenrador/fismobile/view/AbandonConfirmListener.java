/*
 * Dismisses the abandon dialog before asking the hosting activity, taken as a ClaimsBaseActivity,
 * to show the claims fragment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Drops the new claim: the form and its preview are closed.
 */
class AbandonConfirmListener implements Callback {
	final ClaimPreviewFragment fragment;

	AbandonConfirmListener(ClaimPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.abandonDialog.dismiss();
		fragment.getActivityAs(ClaimsBaseActivity.class).showClaimsFragment();
	}
}
