/*
 * Shows an HSA account's details: its name, current and portfolio balances, a pie chart with
 * legend, and grouped key/value rows of current-year and prior-year figures. The data come from
 * two serializable arguments: "hsa_account_info" for the breakdown and "account_info" for the
 * header and balances. onCreateView binds the views and creates hsaBreakdown only when
 * "hsa_account_info" is present, then calls showHsaDetails. showHsaDetails rebuilds the map
 * through populateHsaBreakdown and renders it into listContainer. Without that argument the views
 * and the map stay null, so showHsaDetails cannot run.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsaAccountFragment extends BaseAccountFragment {
    public static final String TAG = HsaAccountFragment.class.getSimpleName();

    private TextView nameView;
    private TextView balanceView;
    private TextView portfolioBalanceView;
    private ViewGroup listContainer;
    /**
     * Holds three formatted row lists keyed "CURRENT_HSA", "OTHERS" and "PRIOR_HSA"; it is
     * non-null only after onCreateView finds "hsa_account_info".
     */
    private Map<String, List<KeyValuePair>> hsaBreakdown;

    /**
     * Rebuilds the "CURRENT_HSA", "OTHERS" and "PRIOR_HSA" lists that showHsaDetails reads. Each
     * call starts from an empty map.
     */
    private void populateHsaBreakdown() {
        hsaBreakdown.clear();

        // The argument is read again on each rebuild rather than kept in a field.
        HSAAccountInfo hsaAccountInfo = (HSAAccountInfo) getArguments().getSerializable("hsa_account_info");
        List<KeyValuePair> currentHsaList = new ArrayList<>();
        currentHsaList.add(new KeyValuePair(getString(R.string.contributions_reportable), AppUtils.formatCurrency(hsaAccountInfo.CurrentYearTotContributions)));
        currentHsaList.add(new KeyValuePair(getString(R.string.total_contributions), AppUtils.formatCurrency(hsaAccountInfo.CurrentYearTotContributions)));
        currentHsaList.add(new KeyValuePair(getString(R.string.rollover_contr), AppUtils.formatCurrency(hsaAccountInfo.CurrentYearRolloverContributions)));
        hsaBreakdown.put("CURRENT_HSA", currentHsaList);

        List<KeyValuePair> otherList = new ArrayList<>();
        // These rows have no group of their own; showHsaDetails appends them under the
        // current-year heading.
        Collections.addAll(otherList,
                new KeyValuePair(getString(R.string.distributions), AppUtils.formatCurrency(hsaAccountInfo.CurrentYearDistributions)),
                new KeyValuePair(getString(R.string.interested_paid), AppUtils.formatCurrency(hsaAccountInfo.CurrentYearInterestPaid))
        );
        hsaBreakdown.put("OTHERS", otherList);

        List<KeyValuePair> priorHsaList = new ArrayList<>();
        priorHsaList.add(new KeyValuePair(getString(R.string.contributions_reportable), AppUtils.formatCurrency(hsaAccountInfo.TotalPriorContributions)));
        priorHsaList.add(new KeyValuePair(getString(R.string.total_contributions), AppUtils.formatCurrency(hsaAccountInfo.TotalPriorContributions)));
        priorHsaList.add(new KeyValuePair(getString(R.string.rollover_contr), AppUtils.formatCurrency(hsaAccountInfo.PriorYearRolloverContributions)));
        priorHsaList.add(new KeyValuePair(getString(R.string.distributions), AppUtils.formatCurrency(hsaAccountInfo.PriorYearDistributions)));
        hsaBreakdown.put("PRIOR_HSA", priorHsaList);
    }

    @Override
    public String getTitle() {
        return getString(R.string.account_details_cap);
    }

    @Override
    public String getFragmentName() {
        return "HSA_ACCOUNT_INFO";
    }

    public void showHsaDetails() {
        populateHsaBreakdown();

        // Clearing first means repeated calls replace the groups instead of stacking duplicates.
        listContainer.removeAllViews();
        LayoutInflater inflater = onGetLayoutInflater(null);
        View currentYear = createGroupView(listContainer, R.string.current_year_hsa_status, hsaBreakdown.get("CURRENT_HSA"), inflater);
        // The "OTHERS" rows go into the current-year group's content view, so distributions and
        // interest paid follow the three contribution rows under the same heading.
        View contentView = currentYear.findViewById(R.id.content);
        addKeyValueItems(inflater, contentView, hsaBreakdown.get("OTHERS"));
        listContainer.addView(currentYear);
        listContainer.addView(createGroupView(listContainer, R.string.prior_year_hsa_status, hsaBreakdown.get("PRIOR_HSA"), inflater));

        // "account_info" must be present, because its fields are read directly.
        AccountInfo accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        nameView.setText(accountInfo.mDisplayHeader);
        String currentBalanceStr = AppUtils.formatCurrency(accountInfo.mBalance);
        String portfolioBalanceStr = AppUtils.formatCurrency(accountInfo.mPortfolioBalance);
        balanceView.setText(currentBalanceStr);
        portfolioBalanceView.setText(portfolioBalanceStr);

        // The legend lines reuse the same formatted strings shown in the balance views, so the two
        // always match.
        setLegendText(
                getString(R.string.pie_chart_legend_current_fmt, currentBalanceStr),
                getString(R.string.pie_chart_legend_portfolio_fmt, portfolioBalanceStr));
        // The portfolio balance is passed first and the current balance second.
        updatePieChart(accountInfo.mPortfolioBalance, accountInfo.mBalance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pickResource picks the phone or tablet layout. Both layouts must define every id bound
        // below.
        View rootView = inflater.inflate(pickResource(R.layout.account_details_hsa, R.layout.account_details_hsa_tablet), container, false);

        assert rootView != null;
        HSAAccountInfo hsaAccountInfo = (HSAAccountInfo) getArguments().getSerializable("hsa_account_info");
        if (hsaAccountInfo != null) {
            nameView = (TextView) rootView.findViewById(R.id.account_fullname);
            balanceView = (TextView) rootView.findViewById(R.id.account_balance);
            portfolioBalanceView = (TextView) rootView.findViewById(R.id.portfolioBalanceLabel);

            // The chart and legend are bound before showHsaDetails, which sets the legend text and
            // updates the chart.
            bindPieChart(rootView);
            bindLegend(rootView);
            listContainer = (ViewGroup) rootView.findViewById(R.id.account_details_listview);

            // The map is created before showHsaDetails, which clears it and fills it.
            hsaBreakdown = new HashMap<>();

            showHsaDetails();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, once the fragment's view exists, to adjust the balance
        // divider in the laid-out view.
        UiUtils.fitBalanceDivider(getView());
    }
}
