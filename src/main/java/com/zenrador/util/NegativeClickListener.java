/*
 * Stateless dialog button handler that cancels rather than dismisses, so any cancel listener on
 * the dialog also runs.
 */
package com.zenrador.util;

import android.content.DialogInterface;

/**
 * Cancel on the sign-off dialog: the dialog closes and nothing else happens.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
