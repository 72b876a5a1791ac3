/*
 * Dismiss-only OK handler that ignores the button index, so any button it is set on closes the
 * dialog.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * Closes the dialog saying that new cards cannot be ordered.
 */
class IssueErrorOkListener implements DialogInterface.OnClickListener {
	final MarkStolenFragment fragment;

	IssueErrorOkListener(MarkStolenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
