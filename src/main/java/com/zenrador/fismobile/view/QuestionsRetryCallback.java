/*
 * Retry action for the security questions. It reaches through the results runnable's owner to that
 * owner's fragment and sends the login request again.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * Asks for the security questions again.
 */
class QuestionsRetryCallback implements Callback {
	final QuestionsResultRunnable owner;

	QuestionsRetryCallback(QuestionsResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.fragment.sendLoginRequest();
	}
}
