/*
 * Creates its fragments by name. createFragment maps "ALERTS" and "ALERT_DETAILS" to their
 * classes, and showAlertDetails hands a chosen alert to the details fragment through a Bundle. The
 * layout chooses which frame each fragment goes into.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.data.AlertInfo;
import com.zenrador.util.AppUtils;

/**
 * Hosts the alerts: the list (left pane) and an alert's details (right pane; phones have one
 * pane).
 */
public class MyAlertsFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start shows the list. After recreation the fragment manager restores the
		// saved fragments, so showing the list again would add a second copy.
		if (savedInstanceState == null)
			showFragmentDetailed("ALERTS", null, true, true, true);
	}

	public void showAlertDetails(AlertInfo alert) {
		Bundle args = new Bundle();
		// The details fragment receives the alert twice over: its comm_hist_key, and the whole
		// alert serialised as Gson JSON.
		args.putInt("comm_hist_key", alert.mCommHistKey);
		args.putString("alert_info", AppUtils.getGson().toJson(alert));
		popFragment("ALERTS");
		showFragmentDetailed("ALERT_DETAILS", args, true, false, true);
	}

	@Override
	protected BaseFragment createFragment(String name, Bundle args, boolean reshow) {
		if ("ALERTS".equals(name))
			return instantiateFragment(name, AlertsFragment.class, args);
		if ("ALERT_DETAILS".equals(name))
			return instantiateFragment(name, AlertDetailsFragment.class, args);
		// Any other name yields null.
		return null;
	}

	@Override
	protected int getContainerId(Fragment fragment) {
		// The list stays in the primary frame; the details use the detail frame.
		return fragment instanceof AlertsFragment ? LayoutResolver.getPrimaryFrameId() : super.getContainerId(fragment);
	}
}
