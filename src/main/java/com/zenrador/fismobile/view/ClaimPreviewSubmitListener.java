/*
 * Submit button of the claim preview; it never submits directly but opens the certification dialog
 * first.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ClaimPreviewSubmitListener implements View.OnClickListener {
	final ClaimPreviewFragment fragment;

	ClaimPreviewSubmitListener(ClaimPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showCertificationDialog();
	}
}
