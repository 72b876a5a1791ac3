/*
 * Shows a locked-account message, taken as HTML from the intent's CAUSE extra when present and
 * from a string resource otherwise, with any links in it made tappable; back navigation goes
 * through AppUtils.goBack.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class LockedAccountActivity extends Activity {

	@Override
	public void onBackPressed() {
		AppUtils.goBack(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.security_answers_locked_account);
		TextView locked = (TextView) findViewById(R.id.tv_security_answers_locked_account);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("CAUSE")) {
			locked.setText(Html.fromHtml(extras.getString("CAUSE")));
		} else {
			locked.setText(Html.fromHtml(this.getString(R.string.security_answers_attempts_limit_exhausted)));
		}
		// LinkMovementMethod lets taps on links in the HTML text open them.
		locked.setMovementMethod(LinkMovementMethod.getInstance());

	}

}
