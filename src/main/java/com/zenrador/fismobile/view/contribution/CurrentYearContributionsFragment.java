/*
 * Shows the current-year contribution figures in a phone or tablet layout, binding its text views
 * through the inherited bindViews and filling them when showAccountInfo is called.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class CurrentYearContributionsFragment extends YearContributionsFragment {

    public static final String TAG = CurrentYearContributionsFragment.class.getSimpleName();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        int layoutId = FisApplication.isPhone() ? R.layout.current_year_contribution_fragment
                : R.layout.current_year_contribution_fragment_tablet;
        rootView = inflater.inflate(layoutId, container, false);
        bindViews(rootView, true);
        return rootView;
    }


    /**
     * Uses the text views set by bindViews in onCreateView, so it must not run before the view
     * exists. Every amount is formatted as currency, and the reportable figure is the same
     * CurrentYearContributions value the chart uses.
     */
    public void showAccountInfo(HSAAccountInfo info) {
        ytdView.setText(AppUtils.formatCurrency(info.YourContributionsYTD));
        employerView.setText(AppUtils.formatCurrency(info.EmployerContributionsYTD));
        totalView.setText(AppUtils.formatCurrency(info.TotalContributionsYTD));
        reportableView.setText(AppUtils.formatCurrency(info.CurrentYearContributions));
    }

}
