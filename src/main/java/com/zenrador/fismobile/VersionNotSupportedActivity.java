/*
 * Tells the user the app version is unsupported and shows a tappable download link built from
 * string resources.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

/**
 * Activity launched if the app version is not supported.
 */
public class VersionNotSupportedActivity extends SessionActivity {

	@Override
	protected int getContentLayout() {
		return R.layout.version_not_supported;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = (TextView) findViewById(R.id.tv_unsupported);
		title.setText(R.string.unsupported_version);
		TextView downloadAppText = (TextView) findViewById(R.id.tv_version_download_link_text);
		// The anchor's URL and text come from resources and are substituted into the
		// version_link_full format string. The result is rendered as HTML with LinkMovementMethod
		// so the link opens on tap.
		String url = "<a href='" + getString(R.string.version_link_url) + "'>" + getString(R.string.version_link_url_title) + "</a>";
		String downloadText = String.format(getString(R.string.version_link_full), url);
		downloadAppText.setText(Html.fromHtml("<html>" + downloadText + "</html>"));
		downloadAppText.setMovementMethod(LinkMovementMethod.getInstance());
		downloadAppText.setEnabled(true);

	}
}
