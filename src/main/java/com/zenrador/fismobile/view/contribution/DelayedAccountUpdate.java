/*
 * Runs once the account info is in: stores it on the overview fragment, redraws the header, shows
 * progress, then starts the HSA request whose reply HsaInfoRequestCallback handles.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.AccountInfo;
import com.zenrador.transport.HsaInfoRequest;

/**
 * Shows the account in the overview's header and loads its HSA figures.
 */
class DelayedAccountUpdate implements Runnable {
	final AccountInfoRunnable owner;
	final AccountInfo info;

	DelayedAccountUpdate(AccountInfoRunnable owner, AccountInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		AccountInfoFragment fragment = owner.owner;
		// A detached fragment has no activity, so the update is dropped rather than touching its
		// views.
		if (fragment.getActivity() != null) {
			fragment.accountInfo = info;
			fragment.applyAccountHeader();
			fragment.showProgress();
			fragment.sendRequest(new HsaInfoRequest(info), new HsaInfoRequestCallback(fragment));
		}
	}
}
