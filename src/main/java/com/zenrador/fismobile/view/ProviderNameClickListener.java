/*
 * When the provider name on the add-claim form is tapped, the host ClaimsBaseActivity opens the
 * pay-provider list, with AddClaimFragment.TAG passed along.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ProviderNameClickListener implements View.OnClickListener {
	final AddClaimFragment fragment;

	ProviderNameClickListener(AddClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(ClaimsBaseActivity.class).openPayProviders(AddClaimFragment.TAG);
	}
}
