/*
 * Shows a list of alerts that can be filtered by type. allAlerts holds each added alert, and
 * filteredAlerts holds the subset now shown; every position passed in by the list view refers to
 * filteredAlerts. filterByType rebuilds that subset from allAlerts. The optional AlertsMarks
 * decides whether a row is styled as read or unread. On tablets the row at selectedPosition is
 * highlighted and shows a marker; on phones rows stay transparent. Rows are reused through
 * convertView, so getView sets the style, text and background again on every bind.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrador.data.AlertInfo;
import com.zenrador.data.AlertsMarks;
import com.zenrador.fismobile.view.AlertsFragment;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;

public class AlertListAdapter extends BaseAdapter {
    final AlertsFragment owner;

    private MyAlertsFragmentActivity activity = null;
    /**
     * Static, so it is shared by every instance and replaced by each new adapter.
     */
    private static LayoutInflater inflater = null;
    private final int rowLayoutId;
    private final ArrayList<AlertInfo> filteredAlerts;
    private final ArrayList<AlertInfo> allAlerts;
    private AlertsMarks marks;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until a position is
     * set.
     */
    private int selectedPosition = -1;

    public AlertListAdapter(final AlertsFragment owner, final MyAlertsFragmentActivity mainActivity) {
        this.owner = owner;
        this.activity = mainActivity;
        this.filteredAlerts = new ArrayList<>();
        this.allAlerts = new ArrayList<>();

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowLayoutId = FisApplication.isPhone() ? R.layout.alert_item : R.layout.alert_item_tablet;
    }

    /**
     * With no marks set, every alert counts as unread.
     */
    private boolean isUnread(int position) {
        if (marks != null) {
            AlertInfo info = filteredAlerts.get(position);
            return !marks.isRead(info.mCommHistKey);
        }
        return true;
    }

    /**
     * Does nothing on phones.
     */
    private void highlightRow(View v) {
        if (!FisApplication.isPhone()) {
            v.setBackgroundResource(R.color.listview_item_even_bg);
            setSelectionMarker(v, true);
        }
    }

    /**
     * A layout without selection_marker is left as it is.
     */
    private void setSelectionMarker(View v, boolean visible) {
        View selectionMarker = v.findViewById(R.id.selection_marker);
        if (selectionMarker != null) {
            if (visible) {
                selectionMarker.setVisibility(View.VISIBLE);
            } else {
                selectionMarker.setVisibility(View.INVISIBLE);
            }
        }
    }

    public AlertsMarks getMarks() {
        return marks;
    }

    /**
     * Notifies at once, so the highlight moves on the next draw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the list shows the new alert only after a later notify, such as the one in
     * filterByType or setSelectedPosition.
     */
    public void addAlert(AlertInfo alert) {
        this.filteredAlerts.add(alert);
        this.allAlerts.add(alert);
    }

    public void setMarks(AlertsMarks marks) {
        this.marks = marks;
    }

    /**
     * Rebuilds the visible list from allAlerts: type 1 passes when phone is set and type 0 when
     * mail is set, so phone=true, mail=false keeps only type 1, and both false empties the list.
     */
    public void filterByType(boolean phone, boolean mail) {
        filteredAlerts.clear();
        for (AlertInfo alert : allAlerts) {
            if ((phone && alert.mCommunicationType == 1) || (mail && alert.mCommunicationType == 0)) {
                filteredAlerts.add(alert);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties both lists without notifying the list view.
     */
    public void clear() {
        filteredAlerts.clear();
        allAlerts.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change what the adapter
     * shows.
     */
    public ArrayList<AlertInfo> getVisibleAlerts() {
        return filteredAlerts;
    }

    @Override
    public int getCount() {
        return filteredAlerts.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredAlerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the state of the row it last showed, so every property below is set
        // again.
        View vi = convertView;
        if (vi == null) {
            vi = inflater.inflate(rowLayoutId, null);
        }

        TextView date = (TextView) vi.findViewById(R.id.alert_date);
        TextView subject = (TextView) vi.findViewById(R.id.alert_subject);

        // Unread rows use FIS_Label and read rows use FIS_Label2.
        if (isUnread(position)) {
            date.setTextAppearance(activity, R.style.FIS_Label);
            subject.setTextAppearance(activity, R.style.FIS_Label);
        } else {
            date.setTextAppearance(activity, R.style.FIS_Label2);
            subject.setTextAppearance(activity, R.style.FIS_Label2);
        }

        AlertInfo alert = filteredAlerts.get(position);
        date.setText(alert.mDate);
        subject.setText(alert.mSubject);
        ImageView alertIcon = (ImageView) vi.findViewById(R.id.alert_type);
        ImageView alertIcon1 = (ImageView) vi.findViewById(R.id.alert_type1);

        // A type other than 0 or 1 leaves both icons as they were in a recycled row.
        if (alert.mCommunicationType == 0) {
            alertIcon.setImageResource(R.drawable.mail_icon);
            alertIcon1.setVisibility(View.INVISIBLE);
        } else if (alert.mCommunicationType == 1) {
            alertIcon.setImageResource(R.drawable.phone_icon);
            alertIcon1.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind, so it always carries this row's current
        // position.
        vi.setOnClickListener(new AlertClickListener(this, position));

        // On tablets, rows that are not selected get the odd background and a hidden marker, which
        // clears any highlight left in a recycled row.
        if (FisApplication.isPhone()) {
            vi.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (position == selectedPosition) {
                highlightRow(vi);
            } else {
                setSelectionMarker(vi, false);
                vi.setBackgroundResource(R.color.listview_item_odd_bg);
            }
        }
        return vi;
    }
}
