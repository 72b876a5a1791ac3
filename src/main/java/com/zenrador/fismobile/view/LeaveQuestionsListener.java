/*
 * Callback for the dialog shown after wrong answers. It calls onBackPressed on the host activity,
 * so leaving the questions behaves exactly like the back key.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * After wrong KBA answers: leaves the questions the way the back key does.
 */
class LeaveQuestionsListener implements Callback {
	final KbaQuestionsFragment fragment;

	LeaveQuestionsListener(KbaQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getHostActivity().onBackPressed();
	}
}
