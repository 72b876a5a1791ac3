/*
 * Dialog button handler that passes its mailto link to the LinkWebViewClient's sendEmail. The
 * button index is ignored, so any button wired to it sends.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * Writes an e-mail to the link's address once the user agreed to leave the app.
 */
class MailtoClickListener implements DialogInterface.OnClickListener {
	final LinkWebViewClient client;
	final String url;

	MailtoClickListener(LinkWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.sendEmail(url);
	}
}
