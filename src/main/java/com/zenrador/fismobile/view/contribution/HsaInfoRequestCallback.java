/*
 * Hands every reply, success or not, to HsaAccountsRunnable through the fragment's postToUi, so
 * the figures are applied there rather than in this callback.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the HSA figures of the contributions overview's account.
 */
class HsaInfoRequestCallback implements RequestCallback {
	final AccountInfoFragment fragment;

	HsaInfoRequestCallback(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.postToUi(new HsaAccountsRunnable(this, result));
	}
}
