/*
 * Shows one alert's details as label/value rows in a list, taken either from the alert in the
 * fragment arguments or from a message body fetched from the server. onCreateView inflates a
 * layout and then calls showDetails, which reads the alert as Gson JSON under "alert_info" and an
 * int under "comm_hist_key". Alerts of communication type 1 are filled in locally. Other types go
 * through requestDetails, which sends a CommunicationHistoryRequest through the host's
 * SenderFragment with responseCallback. showDetailFromJson rebuilds the rows from a JSON reply and
 * takes the message content from its "Body".
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.AlertInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.AlertDetailsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.CommunicationHistoryRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlertDetailsFragment extends BaseFragment {

    public static final String TAG = AlertDetailsFragment.class
            .getSimpleName();
    /**
     * Parsed again from the "alert_info" argument on each showDetails call; showDetailFromJson
     * reuses it for the date, channel and subject rows.
     */
    private AlertInfo alertInfo;

    private ArrayList<KeyValuePair> detailItems;
    private AlertDetailsAdapter detailsAdapter;
    /**
     * Holds the last type that was requested or shown locally, or -1 for none; showDetails skips a
     * new request while the type is unchanged.
     */
    private int selectedCommType = -1;
    /**
     * Created once per fragment and passed with every CommunicationHistoryRequest.
     */
    private RequestCallback responseCallback = new AlertDetailsCallback(this);
    private View rootView;

    /**
     * Maps 0 to "Email" and 1 to "SMS"; any other value gives an empty label.
     */
    private String commTypeLabel(int commType) {
        String type = "";
        switch (commType) {
            default:
                break;

            case 0:
                type = "Email";
                break;

            case 1:
                type = "SMS";
                break;
        }
        return type;
    }

    @Override
    public String getTitle() {
        return getString(R.string.alert_details_cap);
    }

    @Override
    public String getFragmentName() {
        return "ALERT_DETAILS";
    }

    /**
     * Builds a fresh row list and adapter on each call, so rows from earlier calls are dropped.
     * When "comm_hist_key" is missing (-1), the list stays empty. For example, an alert with
     * mCommunicationType 1 gets its four rows at once, while type 0 with key 3 calls
     * requestDetails(3) unless 3 is already selected.
     */
    public void showDetails() {
        ListView alertDetailsListView = (ListView) rootView
                .findViewById(R.id.alert_details_listview);
        detailItems = new ArrayList<KeyValuePair>();
        detailsAdapter = new AlertDetailsAdapter(getHostActivity(),
                detailItems);
        alertDetailsListView.setAdapter(detailsAdapter);
        int commType = getArguments().getInt("comm_hist_key", -1);
        alertInfo = AppUtils.getGson().fromJson(getArguments().getString("alert_info"),
                AlertInfo.class);
        if (commType != -1)
            if (alertInfo.mCommunicationType == 1) {
                detailItems.clear();
                detailItems.add(new KeyValuePair("Date", DateUtils.format(alertInfo.mDate)));
                detailItems.add(new KeyValuePair("Sent via", commTypeLabel(alertInfo.mCommunicationType)));
                detailItems.add(new KeyValuePair("Subject", alertInfo.mSubject));
                detailItems.add(new KeyValuePair("Message Content", alertInfo.mMessage));
                detailsAdapter.notifyDataSetChanged();
                selectedCommType = commType;
            } else
                if (selectedCommType != commType) {
                    selectedCommType = commType;
                    requestDetails(selectedCommType);
                }
    }

    /**
     * Setting -1 makes the next showDetails call send a request again for any type.
     */
    public void resetSelection() {
        selectedCommType = -1;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int layout = R.layout.alert_details;
        // The tablet layout is used when the device isn't a phone. showDetails reads rootView,
        // so it must run after inflation.
        if (!FisApplication.isPhone())
            layout = R.layout.alert_details_tablet;
        rootView = inflater.inflate(layout, null);
        showDetails();
        return rootView;
    }

    /**
     * Does nothing unless the host is a MyAlertsFragmentActivity. Otherwise it shows progress and
     * cancels the sender's pending work before sending the new request.
     */
    public void requestDetails(int type) {
        MyAlertsFragmentActivity activity = getActivityAs(MyAlertsFragmentActivity.class);
        if (activity != null) {
            showProgress();
            SenderFragment sender = activity.getSenderFragment();
            sender.cancelPending();
            sender.send(new CommunicationHistoryRequest(type),
                    responseCallback);
        }
    }

    /**
     * If the JSON fails to parse, the old rows stay. If "Body" is missing, only the first three
     * new rows are present. Any Throwable is swallowed and logged only when
     * AppConfig.debugEnabled, and the adapter is notified either way.
     */
    void showDetailFromJson(String json) {
        if (AppConfig.debugEnabled)
            android.util.Log.d(TAG, "AlertDetailData:" + json);
        try {
            JSONObject dataJson = new JSONObject(json);
            detailItems.clear();
            detailItems.add(new KeyValuePair("Date", DateUtils.format(alertInfo.mDate)));
            detailItems.add(new KeyValuePair("Sent via", commTypeLabel(alertInfo.mCommunicationType)));
            detailItems.add(new KeyValuePair("Subject", alertInfo.mSubject));
            detailItems.add(new KeyValuePair("Message Content",
                    dataJson.getString("Body")));
        } catch (Throwable e) {
            if (AppConfig.debugEnabled)
                android.util.Log.e(TAG, "", e);
        }
        detailsAdapter.notifyDataSetChanged();
    }
}
