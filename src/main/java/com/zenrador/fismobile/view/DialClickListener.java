/*
 * Positive button of the leave-app dialog for a phone link: it hands the link URL to
 * LinkWebViewClient.dialPhone.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

/**
 * Dials the link's number once the user agreed to leave the app.
 */
class DialClickListener implements DialogInterface.OnClickListener {
	final LinkWebViewClient client;
	final String url;

	DialClickListener(LinkWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.dialPhone(url);
	}
}
