package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * Asks for the KBA questions again.
 */
class LogonRetryCallback implements Callback {
	final LogonResultRunnable owner;

	LogonRetryCallback(LogonResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		KbaQuestionsFragment fragment = owner.owner.fragment;
		fragment.requestSecureToken(fragment.userInfo, fragment.tokenCallback);
	}
}
