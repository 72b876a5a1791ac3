/*
 * Draws an HSA contribution chart on a ChartView. onCreateView inflates the layout and sets the
 * line count and three text sizes from dimension resources. Later, showAccountInfo works out
 * remaining, reportable and excess amounts against both the single and the family limit and
 * invalidates the view so it redraws. showAccountInfo needs onCreateView to have run first, since
 * chartView is assigned there.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.fismobile.view.ChartView;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

public class ContributionChartFragment extends BaseFragment {

    public static final String TAG = ContributionChartFragment.class.getSimpleName();

    private ViewGroup rootView;

    private ChartView chartView;

    @Override
    public String getTitle() {
        return getString(R.string.contributions_cap);
    }


    protected void configureChart() {
        chartView.setLinesCount(7);
        // Dimension resources are converted to pixels and truncated to whole pixels by the int
        // cast.
        int smallTextHeight = (int) UiUtils.dimenToPixels(getActivity(), R.dimen.chart_small_text);
        chartView.setSmallTextHeight(smallTextHeight);
        int mediumTextHeight = (int) UiUtils.dimenToPixels(getActivity(), R.dimen.chart_medium_text);
        chartView.setMediumTextHeight(mediumTextHeight);
        int largeTextHeight = (int) UiUtils.dimenToPixels(getActivity(), R.dimen.chart_large_text);
        chartView.setLargeTextHeight(largeTextHeight);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.contributions_chart,
                container, false);

        chartView = (ChartView) rootView.findViewById(R.id.chartView);
        configureChart();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void showAccountInfo(HSAAccountInfo info) {
        // Remaining is limit minus contributions and excess is contributions minus limit, with no
        // clamping. For example, a single limit of 3500 and contributions of 1000 give remaining
        // 2500 and excess -2500, and both values reach the chart as is. Reportable is the same
        // current-year total for single and family.
        chartView.setRemainingContributionsSingle((float) (info.CurrYrSingleLimit - info.CurrentYearContributions));
        chartView.setRemainingContributionsFamily((float) (info.CurrYrFamilyLimit - info.CurrentYearContributions));
        chartView.setReportableContributionsSingle((float) info.CurrentYearContributions);
        chartView.setReportableContributionsFamily((float) info.CurrentYearContributions);
        chartView.setExcessContributionsFamily((float) (info.CurrentYearContributions - info.CurrYrFamilyLimit));
        chartView.setExcessContributionsSingle((float) (info.CurrentYearContributions - info.CurrYrSingleLimit));
        chartView.setIrsLimitSingle((float) info.CurrYrSingleLimit);
        chartView.setIrsLimitFamily((float) info.CurrYrFamilyLimit);
        chartView.invalidate();
    }
}
