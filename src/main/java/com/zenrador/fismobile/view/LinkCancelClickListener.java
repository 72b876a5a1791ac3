/*
 * Dialog button handler that only cancels the dialog. Dialog.cancel also fires any cancel listener
 * set on that dialog, and nothing is opened.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * Closes the leave-the-app dialog without opening the link.
 */
class LinkCancelClickListener implements DialogInterface.OnClickListener {
	final LinkWebViewClient client;

	LinkCancelClickListener(LinkWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
