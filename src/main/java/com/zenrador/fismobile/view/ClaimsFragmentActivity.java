/*
 * Starts the claims section by loading the claim template before any list, and keeps the list and
 * the new-claim form in the fragment stack. Both reopenClaimsList and openAddClaim pop the old
 * entry by its tag before showing a new one.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ClaimTemplateRequest;

/**
 * Hosts the claim screens: the list, a claim's details, the new-claim form with its preview and
 * success screens, receipts and pay providers (tags in ClaimsBaseActivity).
 */
public class ClaimsFragmentActivity extends ClaimsBaseActivity {

	/**
	 * Claims are read with the claim template (their service categories), so it is loaded before
	 * the list opens. On recreation the saved fragment stack is restored instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			showProgress();
			// ClaimTemplateCallback hides the progress shown here and then reopens the list.
			getSenderFragment().send(new ClaimTemplateRequest(true), new ClaimTemplateCallback(this));
		}
	}

	/**
	 * Pops back to and reopens the claims list, which loads the claims again.
	 */
	public void reopenClaimsList() {
		popFragmentInclusive("CLAIMS_FRAGMENT");
		showFragmentDetailed("CLAIMS_FRAGMENT", new Bundle(), true, false, true);
	}

	/**
	 * Opens the new-claim form with the given arguments.
	 */
	@Override
	public void openAddClaim(Bundle args, boolean disableAdd) {
		if (args == null) {
			// A null args is replaced, so the claim type can always be added.
			args = new Bundle();
		}
		BaseFragment claimsList = findFragment("CLAIMS_FRAGMENT");
		// On phones the list is kept from loading while the form replaces it.
		if (disableAdd && FisApplication.isPhone() && claimsList != null) {
			claimsList.getArguments().putBoolean("KEY_BLOCK", true);
		}
		popFragmentInclusive(AddClaimFragment.TAG);
		// Gets the list found before the pop, which may be null.
		postFragmentDelayed(claimsList);
		// The claim type is put in last, so it overrides any CLAIM_TYPE_CODE the caller passed.
		args.putSerializable("CLAIM_TYPE_CODE", getClaimType());
		openFragmentByName(AddClaimFragment.TAG, args, true);
	}

	@Override
	protected int getContainerId(Fragment frag) {
		// The list always goes in the primary frame.
		return (frag instanceof ClaimsListFragment) ? LayoutResolver.getPrimaryFrameId() : super.getContainerId(frag);
	}
}
