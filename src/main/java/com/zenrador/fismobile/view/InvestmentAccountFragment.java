/*
 * Shows an HSA investment portfolio. Each holding with a name and a positive market value becomes
 * a list row and, when the layout has a legend group, a randomly colored pie slice with a legend
 * entry. onCreateView reads "PORTFOLIO", binds the views (the overridden bindLegend captures the
 * legend group), and calls showPortfolio. showPortfolio sorts the holdings, builds the rows and
 * slices, adds a total row, and fills the header from "account_info". fillSliceColors expands each
 * slice's base color into the six shades the chart takes per slice.
 */
package com.zenrador.fismobile.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.InvestmentItem;
import com.zenrador.data.InvestmentPortfolio;
import com.zenrador.data.KeyValuePair;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvestmentAccountFragment extends BaseAccountFragment {
    public static final String TAG = InvestmentAccountFragment.class.getSimpleName();

    private TextView nameView;
    private TextView balanceView;
    private TextView portfolioBalanceView;
    private ViewGroup listContainer;
    private InvestmentPortfolio portfolio;
    /**
     * Null when the inflated layout has no legend group; showPortfolio then builds no slices or
     * legend entries, but the list rows still appear.
     */
    private ViewGroup pieChartLegendGroup;

    @Override
    public String getTitle() {
        return getString(R.string.hsa_invest_acc);
    }

    @Override
    public String getFragmentName() {
        return "INVESTMENT_ACC_FRAGMENT";
    }

    public void showPortfolio() {
        List<KeyValuePair> portfolioData = new ArrayList<>();
        LayoutInflater inflater = onGetLayoutInflater(null);

        List<Double> balances = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // This sums only the holdings that are kept (named, with a positive value) and becomes the
        // header's portfolio balance.
        double totalMarketValue = 0;

        if (portfolio.Portfolio != null) {
            // The sort is done in place on the list taken from the arguments.
            Collections.sort(portfolio.Portfolio, new PortfolioSortComparator(this));
            for (InvestmentItem item : portfolio.Portfolio) {
                // Holdings with an empty name, or a value of zero or less, get neither a row nor a
                // slice.
                if (!TextUtils.isEmpty(item.Name) && item.MarketValue > 0) {
                    String itemMarketValue = AppUtils.formatCurrency(item.MarketValue);
                    portfolioData.add(new KeyValuePair(item.Name, itemMarketValue));
                    if (pieChartLegendGroup != null && item.MarketValue > 0) {
                        // Random hue and saturation with a mid-range brightness
                        int color = Color.HSVToColor(new float[]{(float) (360.0 * Math.random()), (float) Math.random(),
                                (float) (0.5 + 0.33 * Math.random())});
                        // colors and balances are filled together, so index i in each refers to
                        // the same holding.
                        colors.add(color);
                        balances.add((double) item.MarketValue);
                        UiUtils.createPieLegendThumb(inflater, pieChartLegendGroup, color)
                                .setText(getString(R.string.pie_chart_legend_thumb_fmt, item.Name, itemMarketValue));
                    }
                    totalMarketValue += item.MarketValue;
                }
            }
        }

        // The empty check protects the direct index 0 accesses below.
        if (pieChartLegendGroup != null && !balances.isEmpty()) {
            float[] startAngles = new float[balances.size()];
            boolean[] thickBorders = new boolean[balances.size()];
            // Each slice gets six ints, which is exactly what fillSliceColors writes.
            int[][] colorsArray = new int[balances.size()][6];
            // Start angle of each slice; the first one begins at 105 degrees
            startAngles[0] = 105F;
            thickBorders[0] = true;
            fillSliceColors(colors.get(0), colorsArray[0]);
            for (int i = 1; i < balances.size(); i++) {
                // Each slice starts where the previous one ends. For example, values 300 and 100
                // with a total of 400 give starts of 105 and 105 + 270 = 375; angles are not
                // wrapped back under 360.
                startAngles[i] = startAngles[i - 1] + (float) (360.0 * balances.get(i - 1) / totalMarketValue);
                thickBorders[i] = true;
                fillSliceColors(colors.get(i), colorsArray[i]);
            }

            PieChartView pieChartView = getPieChart();
            pieChartView.setColors(colorsArray);
            pieChartView.setSlices(startAngles, thickBorders);
        }

        // The total row uses the server's PortfolioBalance, while the header's portfolio label
        // uses the computed totalMarketValue.
        portfolioData.add(new KeyValuePair(getString(R.string.total_portfolio), AppUtils.formatCurrency(portfolio.PortfolioBalance)));

        listContainer.removeAllViews();
        // The list reuses the current-year HSA heading resource.
        View currentYear = createGroupView(listContainer, R.string.current_year_hsa_status, portfolioData, inflater);
        listContainer.addView(currentYear);

        AccountInfo accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        nameView.setText(accountInfo.mDisplayHeader);
        String accountBalanceStr = AppUtils.formatCurrency(accountInfo.mBalance);
        // For example, kept holdings of 300 and 100 show 400 here, whatever PortfolioBalance says.
        String portfolioBalanceStr = AppUtils.formatCurrency(totalMarketValue);
        balanceView.setText(accountBalanceStr);
        portfolioBalanceView.setText(portfolioBalanceStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same phone and tablet layouts as the HSA account screen, so the same view ids
        // are bound.
        View rootView = inflater.inflate(pickResource(R.layout.account_details_hsa, R.layout.account_details_hsa_tablet), container, false);

        assert rootView != null;
        // portfolio must be read before showPortfolio, which dereferences it.
        portfolio = (InvestmentPortfolio) getArguments().getSerializable("PORTFOLIO");

        nameView = (TextView) rootView.findViewById(R.id.account_fullname);
        balanceView = (TextView) rootView.findViewById(R.id.account_balance);
        portfolioBalanceView = (TextView) rootView.findViewById(R.id.portfolioBalanceLabel);

        bindPieChart(rootView);
        bindLegend(rootView);
        listContainer = (ViewGroup) rootView.findViewById(R.id.account_details_listview);
        showPortfolio();
        return rootView;
    }

    // Fills six shades of the given color: lighter, base, base, darker, darker, darkest
    public void fillSliceColors(int color, int[] out) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float v = hsv[2];

        hsv[2] = v * 1.2f;
        int color1 = Color.HSVToColor(hsv);
        hsv[2] = v * 0.8f;
        int color2 = Color.HSVToColor(hsv);
        // This scales the already reduced value, so the darkest shade is 0.72 of the original
        // brightness.
        hsv[2] *= 0.9f;
        int color3 = Color.HSVToColor(hsv);
        int[] temp = new int[]{color1, color, color, color2, color2, color3};
        System.arraycopy(temp, 0, out, 0, temp.length);
    }

    @Override
    protected void bindLegend(View view) {
        // The legend group found here decides whether showPortfolio builds slices at all.
        pieChartLegendGroup = (ViewGroup) view.findViewById(R.id.pie_chart_legend_group);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, once the fragment's view exists.
        UiUtils.fitBalanceDivider(getView());
    }
}
