/*
 * Shows the member's alerts in a list filtered by a radio group, with read marks loaded and saved
 * per online id. On first creation the list is requested, and the reply comes back through
 * AlertsResultRunnable on the main thread. The JSON is then stored in the arguments, so a rebuilt
 * view reads it from there without a new request. Opening an alert records it as read before the
 * activity shows its details.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenrador.data.AlertInfo;
import com.zenrador.data.AlertsMarks;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.AlertListAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.AlertsRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * The member's alerts, e-mail and SMS, filtered by type; unread ones are bold. The list is loaded
 * once and kept in the arguments.
 */
public class AlertsFragment extends BaseFragment implements RequestCallback {
	private AlertListAdapter adapter;
	private RadioGroup filterGroup;

	@Override
	public String getTitle() {
		return getString(R.string.alerts_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.alerts_fragment, null);
		adapter = new AlertListAdapter(this, getActivityAs(MyAlertsFragmentActivity.class));
		adapter.setMarks(AlertsMarks.load(getActivity(), FisApplication.getInstance().getOnlineId()));
		((ListView) rootView.findViewById(R.id.list_view)).setAdapter(adapter);
		filterGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		filterGroup.setOnCheckedChangeListener(new AlertsFilterListener(this));

		String alerts = getArguments().getString("alerts");
		// A missing argument means no reply has been stored yet, so progress is shown and the
		// request is sent with this fragment as its callback.
		if (alerts == null) {
			showProgress();
			sendRequest(new AlertsRequest(), this);
		} else {
			showAlerts(alerts);
		}
		return rootView;
	}

	void showAlerts(String json) {
		// The raw JSON is stored first, so onCreateView can skip the request when the view is
		// rebuilt.
		getArguments().putString("alerts", json);
		adapter.clear();
		for (AlertInfo alert : AppUtils.getGson().fromJson(json, AlertInfo[].class))
			adapter.addAlert(alert);
		// The new list is filtered at once by the current radio choice.
		filter();
	}

	/**
	 * Shows the e-mail alerts, the SMS alerts or both, as the filter is set.
	 */
	void filter() {
		int checked = filterGroup.getCheckedRadioButtonId();
		// With rb_mail checked the arguments are (false, true), with rb_sms they are (true,
		// false), and with any other id, including -1 for none, they are (true, true).
		adapter.filterByType(checked != R.id.rb_mail, checked != R.id.rb_sms);
	}

	/**
	 * Marks the alert read and opens it.
	 */
	public void openAlert(AlertInfo alert) {
		// The mark is saved at once under the online id, and the list is refreshed so the row
		// loses its bold before the details open.
		adapter.getMarks().setRead(alert.mCommHistKey);
		adapter.getMarks().save(getActivity(), FisApplication.getInstance().getOnlineId());
		adapter.notifyDataSetChanged();
		getActivityAs(MyAlertsFragmentActivity.class).showAlertDetails(alert);
	}

	@Override
	public void onRequestResult(RequestResult rr) {
		runOnMainThread(new AlertsResultRunnable(this, rr));
	}
}
