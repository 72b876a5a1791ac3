/*
 * Binds one answer id to its row, so a tap passes exactly that id to the fragment's toggleAnswer.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Ticks the tapped KBA choice (and clears the others).
 */
class AnswerClickListener implements View.OnClickListener {
	final KbaQuestionsFragment fragment;
	final String answerId;

	AnswerClickListener(KbaQuestionsFragment fragment, String answerId) {
		this.fragment = fragment;
		this.answerId = answerId;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleAnswer(answerId);
	}
}
