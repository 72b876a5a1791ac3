/*
 * Click handler that cancels its dialog rather than dismissing it, so any cancel listener on that
 * dialog also runs.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the dialog.
 */
class CancelClickListener implements View.OnClickListener {
	final Dialog dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
