/*
 * Request callback that holds the fragment, whether to save the online id, and an ErrorListener
 * for refusals. PasswordLogonResultRunnable reads all three after the result is posted through
 * runOnMainThread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.ErrorListener;

/**
 * Receives the reply to the password and applies it through PasswordLogonResultRunnable.
 */
class PasswordLogonCallback implements RequestCallback {
	final SecureLogonBaseFragment fragment;
	final boolean saveOnlineId;
	final ErrorListener listener;

	PasswordLogonCallback(SecureLogonBaseFragment fragment, boolean saveOnlineId, ErrorListener listener) {
		this.fragment = fragment;
		this.saveOnlineId = saveOnlineId;
		this.listener = listener;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new PasswordLogonResultRunnable(this, result));
	}
}
