/*
 * Retry action for a failed answer submission. It reaches the questions fragment through the
 * task's stored handler and calls submitAnswers again.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * Sends the KBA answers again.
 */
class KbaAnswersRetryCallback implements Callback {
	final KbaAnswerResponseTask task;

	KbaAnswersRetryCallback(KbaAnswerResponseTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.callback.fragment.submitAnswers();
	}
}
