package com.zenrador.fismobile.view.contribution;

import android.os.Handler;

import com.zenrador.fismobile.view.BaseActivity;
import com.zenrador.util.Callback;

/**
 * Base of the contribution screens that show an account's contributions: loadData fetches them
 * (BaseContributionFragment's account request) and loadContributions shows them.
 */
public abstract class BaseListFragment extends BaseContributionFragment {
	final Handler handler = new Handler();
	/** Whether the whole list is shown, rather than the few latest contributions. */
	protected boolean showAllLayout;

	public abstract void loadContributions(String contributionsJson, Callback callback);

	@Override
	public void loadAccount(String contributionsJson, Callback callback) {
		loadContributions(contributionsJson, callback);
	}

	protected void loadData() {
		reloadContributions();
	}

	/** Called once a list of contributions has been shown. */
	public void refreshData() {
	}

	public void onDone() {
		refreshData();
	}

	final void postToUi(Runnable runnable) {
		handler.post(runnable);
	}

	public BaseActivity getBaseActivity() {
		return getHostActivity();
	}
}
