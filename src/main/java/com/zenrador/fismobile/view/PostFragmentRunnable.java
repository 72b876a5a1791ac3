/*
 * Runnable that removes the KEY_BLOCK entry from the fragment's arguments when it runs. A fragment
 * with no arguments is left alone.
 */
package com.zenrador.fismobile.view;

import android.support.v4.app.Fragment;

/**
 * Lets a list that was blocked while the claim form opened load again when it next shows.
 */
class PostFragmentRunnable implements Runnable {
	final ClaimsBaseActivity activity;
	final Fragment fragment;

	PostFragmentRunnable(ClaimsBaseActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// getArguments is checked because a fragment created without a Bundle returns null here.
		if (fragment.getArguments() != null) {
			fragment.getArguments().remove("KEY_BLOCK");
		}
	}
}
