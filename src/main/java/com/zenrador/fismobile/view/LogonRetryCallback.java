/*
 * Retry action reached from KbaQuestionsResultRunnable. It asks the questions fragment for a new
 * secure token, using the fragment's stored userInfo and tokenCallback.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * Asks for the KBA questions again.
 */
class LogonRetryCallback implements Callback {
	final KbaQuestionsResultRunnable owner;

	LogonRetryCallback(KbaQuestionsResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		KbaQuestionsFragment fragment = owner.owner.fragment;
		fragment.requestSecureToken(fragment.userInfo, fragment.tokenCallback);
	}
}
