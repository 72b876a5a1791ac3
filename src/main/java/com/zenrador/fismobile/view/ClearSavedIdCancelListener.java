/*
 * A click listener that finishes the fragment's host activity and does nothing else, so the saved
 * id stays as it is.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Leaves the screen without clearing the saved id.
 */
class ClearSavedIdCancelListener implements View.OnClickListener {
	final ClearSavedIdFragment fragment;

	ClearSavedIdCancelListener(ClearSavedIdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
