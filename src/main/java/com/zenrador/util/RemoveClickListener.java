/*
 * Keeps a dialog and the action to run on Remove; the dialog is closed before the action runs.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

/**
 * Remove on the photo dialog: the dialog closes and the remove action runs.
 */
class RemoveClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Callback callback;

	RemoveClickListener(Dialog dialog, Callback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before onDone, so the action never runs while this dialog is still showing.
		dialog.dismiss();
		callback.onDone();
	}
}
