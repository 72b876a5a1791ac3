/*
 * Long-click handler that rebuilds the sign-in form with the fragment's inflater, then copies the
 * pressed TextView's text into et_onlineid.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

/**
 * Test mode: opens the typed form with the long-pressed saved id in it, to be edited.
 */
class PrefilledLongClickListener implements View.OnLongClickListener {
	final SignInFragment fragment;

	PrefilledLongClickListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// The form is set up first so that et_onlineid exists in rootView when it is looked up.
		fragment.setupSignInForm(fragment.inflater);
		((EditText) fragment.rootView.findViewById(R.id.et_onlineid)).setText(((TextView) v).getText());
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
