/*
 * Runnable wrapper, so that bindCardDetails on the card details fragment can be posted to the main
 * thread.
 */
package com.zenrador.fismobile.view;

/**
 * Binds the card details on the main thread.
 */
class LoadDetailsTask implements Runnable {
	final CardDetailsFragment fragment;

	LoadDetailsTask(CardDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.bindCardDetails();
	}
}
