/*
 * Closes the fragment's abandon dialog and does nothing else, so the claim preview stays open.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class AbandonCancelListener implements Callback {
	final ClaimPreviewFragment fragment;

	AbandonCancelListener(ClaimPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.abandonDialog.dismiss();
	}
}
