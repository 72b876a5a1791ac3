/*
 * Retry action for wrong KBA answers. The fragment's question cursor is reset before showQuestion,
 * so the redraw starts at index 0.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * After wrong KBA answers: starts the questions again from the first, with no answers kept.
 */
class RestartQuestionsListener implements Callback {
	final KbaQuestionsFragment fragment;

	RestartQuestionsListener(KbaQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.questionIndex = 0;
		fragment.showQuestion();
	}
}
