/*
 * Binds each claim to a list row showing its date, type, formatted amount and a receipt icon, and
 * tracks which row is selected. Items and labels are parallel lists: a position counts only when
 * both lists reach it, and selectFirst hands item 0 with label 0 to the hosting claims activity to
 * open its details. On tablets the selected row is highlighted and the other rows get the odd-row
 * background; on phones every row's background colour is set to 0.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.fismobile.view.ClaimsBaseActivity;
import com.zenrador.fismobile.view.ClaimsListFragment;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

public class ClaimsAdapter extends BaseListAdapter<Claim> {
    ClaimsListFragment host;
    /**
     * Labels run parallel to the items, so the label at an index belongs to the claim at the same
     * index.
     */
    List<String> labels;

    public ClaimsAdapter(ClaimsListFragment fragment, List<Claim> items, List<String> labels, int selectedPosition) {
        super(fragment.getActivity(), items, R.layout.claims_item, R.layout.claims_item_tablet, selectedPosition);
        this.host = fragment;
        this.labels = labels;
    }

    /**
     * Ignores a position that is negative or past the end of either list, so a value stored here
     * indexes both items and labels; it only stores the position and triggers no redraw.
     */
    public void setSelection(int position) {
        if (position >= 0) {
            List<Claim> items = getItems();
            if (items != null && !items.isEmpty() && labels != null && !labels.isEmpty() && position >= 0 && position < items.size() && position < labels.size()) {
                selectedPosition = position;
            }
        }
    }

    public void selectFirst() {
        List<Claim> items = getItems();
        if (items != null && !items.isEmpty() && labels != null && !labels.isEmpty()) {
            selectedPosition = 0;
            // Selects row 0 and asks the activity to show that claim's details together with its
            // matching label.
            host.getActivityAs(ClaimsBaseActivity.class).openClaimDetails(items.get(0), labels.get(0));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so inflation happens only when no old row is passed in, and every
        // field below has to be reset for each position.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
        }
        View marker = convertView.findViewById(R.id.selection_marker);
        // The marker may be missing from the inflated layout, hence the null check.
        if (marker != null) {
            marker.setVisibility(View.INVISIBLE);
        }
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView type = (TextView) convertView.findViewById(R.id.type);
        final Claim data = getItem(position);
        date.setText(DateUtils.formatDate(data.getTransactionDate()));
        type.setText(data.getType());
        amount.setText(AppUtils.formatCurrency(Double.valueOf(data.getAmount())));
        // The upload icon shows only for claims with at least one receipt.
        int visibility = data.getReceipts().isEmpty() ? View.INVISIBLE : View.VISIBLE;
        (convertView.findViewById(R.id.is_uploaded_icon)).setVisibility(visibility);
        convertView.setOnClickListener(new ClaimClickListener(this, position, data));
        if (FisApplication.isPhone()) {
            convertView.setBackgroundColor(0);
        } else if (position == selectedPosition) {
            highlightRow(convertView);
        } else {
            setSelectionMarker(convertView, false);
            convertView.setBackgroundResource(R.color.listview_item_odd_bg);
        }
        return convertView;
    }
}
