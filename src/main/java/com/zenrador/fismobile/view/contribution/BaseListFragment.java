/*
 * Gives list screens a Handler and a refreshData hook, which does nothing by default. onDone calls
 * refreshData, so subclasses override refreshData to act after a list is shown.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Handler;

/**
 * Base of the contribution screens that show an account's contributions: reloadContributions
 * fetches them and loadContributions shows them.
 */
public abstract class BaseListFragment extends BaseContributionFragment {
	/**
	 * Created along with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment; postToUi queues work there.
	 */
	final Handler handler = new Handler();
	/** Whether the whole list is shown, rather than the few latest contributions. */
	protected boolean showAllLayout;

	/** Called once a list of contributions has been shown. */
	public void refreshData() {
	}

	public void onDone() {
		refreshData();
	}

	final void postToUi(Runnable runnable) {
		handler.post(runnable);
	}
}
