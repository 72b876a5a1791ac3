/*
 * Decline path of the certification prompt. The certification dialog is closed first, and then the
 * abandon prompt takes its place.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * A claim whose certification is declined cannot be submitted: asks whether to abandon it.
 */
class CertificationDeclineListener implements Callback {
	final ClaimPreviewFragment fragment;

	CertificationDeclineListener(ClaimPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.certificationDialog.dismiss();
		fragment.showAbandonDialog();
	}
}
