/*
 * A click on the success screen only calls navigateToNext on the fragment; nothing else is done
 * here.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class AddAnotherClaimListener implements View.OnClickListener {
	final ClaimSuccessFragment fragment;

	AddAnotherClaimListener(ClaimSuccessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.navigateToNext();
	}
}
