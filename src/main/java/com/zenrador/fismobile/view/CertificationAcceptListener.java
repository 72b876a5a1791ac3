/*
 * Accepting the certification closes its dialog before the claim is submitted.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class CertificationAcceptListener implements Callback {
	final ClaimPreviewFragment fragment;

	CertificationAcceptListener(ClaimPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.certificationDialog.dismiss();
		fragment.submitClaim();
	}
}
