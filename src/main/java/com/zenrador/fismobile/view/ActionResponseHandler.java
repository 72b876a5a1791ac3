/*
 * Keeps the fragment and the logon action type for UserInfoResultRunnable, which is built from
 * this handler and the reply and runs on the fragment's main thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the member's contact data for the one-time code or KBA step the analyze reply named.
 */
class ActionResponseHandler implements RequestCallback {
	final SignInFragment fragment;
	final SecureLogonActionType actionType;

	ActionResponseHandler(SignInFragment fragment, SecureLogonActionType actionType) {
		this.fragment = fragment;
		this.actionType = actionType;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new UserInfoResultRunnable(this, result));
	}
}
