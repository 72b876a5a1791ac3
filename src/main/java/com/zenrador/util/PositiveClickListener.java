/*
 * Button handler that closes its dialog, then passes the stored context to AppUtils.goToLogon.
 */
package com.zenrador.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes on the sign-off dialog: the session ends and sign-in shows.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	final Context context;

	PositiveClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The cast requires the stored context to be an Activity; any other Context throws
		// ClassCastException here.
		AppUtils.goToLogon((Activity) context);
	}
}
