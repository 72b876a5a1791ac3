/*
 * Passes each click to the claims list fragment's addClaim, whichever view was clicked.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class AddClaimClickListener implements View.OnClickListener {
	final ClaimsListFragment fragment;

	AddClaimClickListener(ClaimsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.addClaim();
	}
}
