/*
 * Base activity for multi-step flows. It swaps step fragments by tag, creates its HomeHelper
 * lazily, once per activity, and runs a cleanup hook before finishing.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

/**
 * Host of a flow of steps (sign-in, registration): each step is a fragment opened by its tag.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
	private HomeHelper homeHelper;

	/**
	 * Opens the step with the given tag; back adds it to the back stack.
	 */
	public void navigate(String tag, Bundle args, boolean back) {
		showFragmentDetailed(tag, args, back, false, back);
	}

	protected HomeHelper getHomeHelper() {
		if (homeHelper == null) {
			homeHelper = new HomeHelper(this);
		}
		return homeHelper;
	}

	/**
	 * Whether the home button, when shown, can be tapped.
	 */
	protected boolean isHomeEnabled() {
		return true;
	}

	/**
	 * Back is ignored while a call is pending.
	 */
	protected boolean isBackHandled() {
		return isProgressShowing();
	}

	/**
	 * Goes back one step; false on the first step.
	 */
	protected boolean popBackStack() {
		// At least two entries are needed, so popping never removes the first step.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			return getSupportFragmentManager().popBackStackImmediate();
		}
		return false;
	}

	protected void onFinishCleanup() {
	}

	@Override
	public void finish() {
		// Cleanup runs before super.finish, so subclasses act while the activity is still intact.
		onFinishCleanup();
		super.finish();
	}
}
