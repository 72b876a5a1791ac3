/*
 * Click handler that dismisses its dialog, so, unlike cancel, no cancel listener on it runs.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog.
 */
class DismissClickListener implements View.OnClickListener {
	final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
