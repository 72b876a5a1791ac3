/*
 * Click handler for a saved-id row. The clicked view must be a TextView, and its text is submitted
 * as the online id.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.TextView;

/**
 * Signs in with the tapped saved online id.
 */
class PrefilledClickListener implements View.OnClickListener {
	final SignInFragment fragment;

	PrefilledClickListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while progress shows, so a second tap during a sign-in does not submit
		// again.
		if (!fragment.getHostActivity().isProgressShowing()) {
			fragment.submitOnlineId(((TextView) v).getText().toString());
		}
	}
}
