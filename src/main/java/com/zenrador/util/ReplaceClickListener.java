/*
 * Works the same as RemoveClickListener; only the Callback it is given makes it the replace
 * action.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

/**
 * Replace on the photo dialog: the dialog closes and the replace action runs.
 */
class ReplaceClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Callback callback;

	ReplaceClickListener(Dialog dialog, Callback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Dismiss first, then onDone, which by Callback's default goes on to onClick(null).
		dialog.dismiss();
		callback.onDone();
	}
}
