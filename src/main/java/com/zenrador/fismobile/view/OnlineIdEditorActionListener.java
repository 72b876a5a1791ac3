/*
 * Editor action handler that forwards every action, whatever its id or key event, to the sign-in
 * fragment's onClick, passing the online id field as the view.
 */
package com.zenrador.fismobile.view;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The keyboard's action key signs in, as the Sign in button does.
 */
class OnlineIdEditorActionListener implements TextView.OnEditorActionListener {
	final SignInFragment fragment;
	final EditText editText;

	OnlineIdEditorActionListener(SignInFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		fragment.onClick(editText);
		// Returning true reports the action as consumed for every action id.
		return true;
	}
}
