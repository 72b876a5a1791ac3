/*
 * OK button of the notice that a card is already reported lost or stolen; it only dismisses the
 * dialog and changes nothing on the fragment.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * Closes the dialog saying that the card is already lost/stolen.
 */
class AlreadyStolenOkListener implements DialogInterface.OnClickListener {
	final MarkStolenFragment fragment;

	AlreadyStolenOkListener(MarkStolenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
