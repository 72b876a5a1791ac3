/*
 * Dialog button handler that starts an ACTION_VIEW intent for the parsed URL from the client's
 * activity. It uses request code 811, so the outcome comes back through that activity's
 * onActivityResult.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the link in the browser once the user agreed to leave the app.
 */
class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final LinkWebViewClient client;
	final String url;

	OpenUrlClickListener(LinkWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 811);
	}
}
