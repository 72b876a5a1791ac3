/*
 * Builds the flexible spending account summary from two arguments: a JSON account record parsed
 * into AccountInfo, and a serialized FSAAccountInfo. The header labels and the pie chart take the
 * balance and payments from AccountInfo. The plan-year rows come from FSAAccountInfo, formatted as
 * currency or as a date, and are added as one group through the base class helpers.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.FSAAccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The plan-year summary of a flexible spending account: its balance and what was spent, as a pie,
 * and the election, contributions, payments and claim deadline.
 */
public class AccountSummaryFragment extends BaseAccountFragment {

	@Override
	public String getTitle() {
		return getString(R.string.account_details_cap);
	}

	@Override
	public String getFragmentName() {
		return "ACCOUNT_INFO";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(pickResource(R.layout.account_details_hsa, R.layout.account_details_hsa_tablet), container, false);
		AccountInfo accountInfo = new AccountInfo();
		// A parse failure is only logged, and the view is still built from this AccountInfo
		// instance.
		try {
			accountInfo.fill(getArguments().getString("account_info"));
		} catch (JSONException e) {
			AppUtils.logError(tag, "Error while parsing account data", e);
		}
		// This argument must be present, since its fields are read below without a null check.
		FSAAccountInfo info = (FSAAccountInfo) getArguments().getSerializable("fsa_account_info");
		((TextView) rootView.findViewById(R.id.account_fullname)).setText(accountInfo.mDisplayHeader);
		((TextView) rootView.findViewById(R.id.account_balance)).setText(AppUtils.formatCurrency(accountInfo.mBalance));
		((TextView) rootView.findViewById(R.id.portfolioBalanceLabel)).setText(AppUtils.formatCurrency(accountInfo.mPayments));

		// The order of the addKeyValue calls is the order of the rows passed to createGroupView.
		List<KeyValuePair> rows = new ArrayList<KeyValuePair>();
		addKeyValue(rows, R.string.annual_election, AppUtils.formatCurrency(info.AnnualElection));
		addKeyValue(rows, R.string.contributions_ytd, AppUtils.formatCurrency(info.ContributionsYTD));
		addKeyValue(rows, R.string.spent, AppUtils.formatCurrency(info.PaymentsYTD));
		addKeyValue(rows, R.string.available_balance, AppUtils.formatCurrency(info.AvailableBalance));
		addKeyValue(rows, R.string.last_day_to_submit_claims, DateUtils.formatDate(info.LastDayToSubmitClaims));
		ViewGroup list = (ViewGroup) rootView.findViewById(R.id.account_details_listview);
		list.addView(createGroupView(list, R.string.plan_year_summary, rows, inflater));

		// The chart is bound from rootView before updatePieChart gets payments and balance, the
		// same values shown in the labels above.
		bindPieChart(rootView);
		updatePieChart(accountInfo.mPayments, accountInfo.mBalance);
		return rootView;
	}
}
