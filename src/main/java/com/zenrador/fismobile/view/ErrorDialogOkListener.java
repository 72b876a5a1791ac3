/*
 * OK button handler that only dismisses the dialog it was clicked on, whatever button index it
 * receives.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * Closes the dialog saying that new cards cannot be ordered.
 */
class ErrorDialogOkListener implements DialogInterface.OnClickListener {
	final CardDetailsFragment fragment;

	ErrorDialogOkListener(CardDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
