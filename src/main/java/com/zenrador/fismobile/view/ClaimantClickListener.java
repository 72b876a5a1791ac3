/*
 * Opens the claimant picker at the fragment's dropdown. It reads selectedIndex at tap time, so the
 * picker starts on the latest choice.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Claimant;

import java.util.List;

class ClaimantClickListener implements View.OnClickListener {
	final ProviderAutoCompleteFragment fragment;
	final List<Claimant> claimants;

	ClaimantClickListener(ProviderAutoCompleteFragment fragment, List<Claimant> claimants) {
		this.fragment = fragment;
		this.claimants = claimants;
	}

	@Override
	public void onClick(View v) {
		fragment.showClaimantPicker(fragment.claimantDropdown, claimants, fragment.selectedIndex);
	}
}
