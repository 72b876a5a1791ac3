/*
 * Fills list rows with contribution amount, date and expected withdrawal date, and can cap how
 * many rows the list reports. Row views are reused when the list passes one back, so each call
 * resets the top shadow's visibility as well as the text.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.ContributionInfo;
import com.zenrador.fismobile.BaseListAdapter;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

public class ContributionListAdapter extends BaseListAdapter<ContributionInfo> {
    public static final String TAG = ContributionListAdapter.class.getSimpleName();

    /**
     * Zero from the one-argument constructor, which leaves the list uncapped.
     */
    private int maxCount;
    private ContributionListFragment host;

    public ContributionListAdapter(ContributionListFragment host) {
        super(host.getActivity(), R.layout.contribution_item, R.layout.contribution_item_tablet);
        this.host = host;
    }

    public ContributionListAdapter(ContributionListFragment host, int maxCount) {
        this(host);
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Only a positive maxCount caps the count: with maxCount 3 and ten items getCount returns
        // 3; with two items it returns 2.
        if(maxCount > 0) {
            return Math.min(maxCount, super.getCount());
        }
        else {
            return super.getCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Whichever layout layoutId names must contain shadowTop and the three text ids, or
            // the lookups below return null and the calls on them throw.
            convertView = inflater.inflate(layoutId, null);
        }
        View contributionTop = convertView.findViewById(R.id.shadowTop);
        // Set on every call because a reused row may still show the shadow from an earlier first
        // position.
        contributionTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        TextView txtBalance = (TextView) convertView.findViewById(R.id.contribution_balance);
        TextView txtDate = (TextView) convertView.findViewById(R.id.contribution_date);
        TextView txtEstimatedDate = (TextView) convertView.findViewById(R.id.contribution_wdate);

        ContributionInfo contribution = getItem(position);

        txtBalance.setText(AppUtils.formatCurrency(
                contribution.getDepositAmtTotal()));

        // The unknown_date string is passed as both fallback texts to formatDate, and the result
        // then goes through toDisplayText.
        txtDate.setText(AppUtils.toDisplayText(DateUtils.formatDate(contribution.getDisplayDte(), activity.getString(R.string.unknown_date), activity.getString(R.string.unknown_date))));

        txtEstimatedDate.setText(AppUtils.toDisplayText(DateUtils.formatDate(contribution.getExternalAccountDebitDte(), activity.getString(R.string.unknown_date), activity.getString(R.string.unknown_date))));

        return convertView;

    }
}
