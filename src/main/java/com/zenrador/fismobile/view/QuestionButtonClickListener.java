/*
 * Click handler for a QuestionsEditText's question button. The tapped view becomes the tooltip's
 * anchor.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Shows the field's tooltip under its question button.
 */
class QuestionButtonClickListener implements View.OnClickListener {
	final QuestionsEditText editText;

	QuestionButtonClickListener(QuestionsEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.tooltip.show(v);
	}
}
