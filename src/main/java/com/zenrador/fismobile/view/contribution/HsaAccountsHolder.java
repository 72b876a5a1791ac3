package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the HSA figures of the contributions overview's account.
 */
class HsaAccountsHolder implements RequestCallback {
	final AccountInfoFragment fragment;

	HsaAccountsHolder(AccountInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.postToUi(new HsaAccountsRunnable(this, result));
	}
}
