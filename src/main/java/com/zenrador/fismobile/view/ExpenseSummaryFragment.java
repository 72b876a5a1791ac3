/*
 * Builds the expense summary screen from the ExpensesList passed under the "list" argument, with
 * one layout for phones and one for tablets. On a phone it lists the label amounts and three
 * current-year figures derived from each expense's responsibility, paid and remaining amounts. On
 * a tablet it groups all expenses by service year into a bar chart. Tapping a bar calls
 * onBarClick, which redraws the pie chart and legend for that year and shows a popup over the bar.
 * yearTotals links bar indexes to year totals, and onPause dismisses any open popup.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrador.data.Expense;
import com.zenrador.data.ExpensesList;
import com.zenrador.data.LabelAmount;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.ExpenseAmounts;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ExpenseSummaryFragment extends BaseFragment implements BarClickListener {
   private PieChart3DAnimated pieChart;
   
   private TextView myResponsibilityLegend;
   private TextView paidOutOfPocketLegend;
   private TextView reimbursedLegend;
   private TextView remainingLegend;

    /**
     * Holds the totals in the same ascending-year order as the bars given to the chart, so a bar
     * index from onBarClick reads the matching year.
     */
    private YearTotals[] yearTotals;

    private void populatePhoneSummary(View view, ExpensesList expenseList, LayoutInflater inflater) {
      ViewGroup totalWrapper = (ViewGroup) view.findViewById(R.id.total_wrapper);
      ViewGroup myResponsibilityWrapper = (ViewGroup) view.findViewById(R.id.my_responsibility_wrapper);
      
      ExpensesFragmentActivity activity = getActivityAs(ExpensesFragmentActivity.class);
      // A missing list, or an owner that is not an ExpensesFragmentActivity, hides both summary
      // sections.
      if (expenseList != null && activity != null) {
         if (expenseList.labelAmounts != null && !expenseList.labelAmounts.isEmpty()) {
            ViewGroup totalResponsibilityContainer = (ViewGroup) view.findViewById(R.id.total_responsibility);
            // The container is cleared first so that populating it again does not stack duplicate
            // rows.
            totalResponsibilityContainer.removeAllViews();
            Iterator<LabelAmount> iterator = expenseList.labelAmounts.iterator();
            while (iterator.hasNext()) {
               LabelAmount labelAmount = iterator.next();
               View item = inflater.inflate(R.layout.key_value_item, null);
               ((TextView) item.findViewById(R.id.textview_key)).setText(labelAmount.Label);
               ((TextView) item.findViewById(R.id.textview_value)).setText(AppUtils.formatCurrency(labelAmount.Amount));
               totalResponsibilityContainer.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
               // Dividers go only between rows, never after the last one.
               if(iterator.hasNext()) {
                  UiUtils.addDivider(totalResponsibilityContainer);
               }
            }
         }
         else {
            totalWrapper.setVisibility(View.GONE);
         }
      
         double myOutstandingResponsibility = 0;
         double myRemainingResponsibility = 0;
         
         Calendar calendar = new GregorianCalendar();
         int currentYear = calendar.get(Calendar.YEAR);
         
         // Only expenses whose service start date falls in the current calendar year count toward
         // these figures.
         for (Expense expense : expenseList.participantExpenses) {
            calendar.setTime(expense.getServiceStartDte());
            if (calendar.get(Calendar.YEAR) == currentYear) {         
               // For each expense, the eligible amount is its responsibility less what the
               // employee paid.
               myOutstandingResponsibility += ExpenseAmounts.getMyResponsibility(expense) - expense.getEmpePaidAmt();
               myRemainingResponsibility  += ExpenseAmounts.getRemainingResponsibility(expense);
            }
         }


         ViewGroup myResponsibilityContainer = (ViewGroup) view.findViewById(R.id.my_responsibility);
         
         View item = inflater.inflate(R.layout.key_value_item, null);
         ((TextView) item.findViewById(R.id.textview_key)).setText(R.string.eligible_for_reimb);
         ((TextView) item.findViewById(R.id.textview_value)).setText(AppUtils.formatCurrency(myOutstandingResponsibility));
         myResponsibilityContainer.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         UiUtils.addDivider(myResponsibilityContainer);
         
         // Example: responsibility 100, employee paid 30 and remaining 50 give an eligible amount
         // of 70. This row then shows 70 - 50 = 20, and the next row shows 50.
         item = inflater.inflate(R.layout.key_value_item, null);
         ((TextView) item.findViewById(R.id.textview_key)).setText(R.string.reimbursed);
         ((TextView) item.findViewById(R.id.textview_value)).setText(AppUtils.formatCurrency(myOutstandingResponsibility-myRemainingResponsibility));
         myResponsibilityContainer.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         UiUtils.addDivider(myResponsibilityContainer);
         
         item = inflater.inflate(R.layout.key_value_item, null);
         ((TextView) item.findViewById(R.id.textview_key)).setText(R.string.remaining_responsibility);
         ((TextView) item.findViewById(R.id.textview_value)).setText(AppUtils.formatCurrency(myRemainingResponsibility));
         myResponsibilityContainer.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      else {
         totalWrapper.setVisibility(View.GONE);
         myResponsibilityWrapper.setVisibility(View.GONE);
      }
   }
   
   private void populateTabletSummary(View view, ExpensesList expenseList, LayoutInflater inflater) {
      final View summaryContainer = view.findViewById(R.id.summary_container);
      
      if (expenseList != null && !expenseList.isEmpty()) {
         summaryContainer.setVisibility(View.VISIBLE);
         
         pieChart = (PieChart3DAnimated)view.findViewById(R.id.pie_chart);
         // Each slice gets six colors followed by PieChartView.SHARED_EDGE. The first color of
         // each group matches a legend thumb created below, in this order: paid out of pocket,
         // reimbursed, remaining.
         pieChart.setColors(
            new int[][]{
               {0xffb0b621, 0xffb0b621, 0xff72921d, 0xffb2b721, 0xff72921d, 0xffb2b721}, PieChartView.SHARED_EDGE,
               {0xffbee5f8, 0xffbee5f8, 0xff1ca5b9, 0xff58ccdd, 0xff1ca5b9, 0xff58ccdd}, PieChartView.SHARED_EDGE,
               {0xffdb984f, 0xffdb984f, 0xff9d4a00, 0xffd8831f, 0xff9d4a00, 0xffd8831f}, PieChartView.SHARED_EDGE
            }
         );
         
         responsibilityChart = (TotalResponsibilityChart)view.findViewById(R.id.responsibility_chart);
         responsibilityChart.setBarClickListener(this);
         
         LinearLayout pieLegendGroup = (LinearLayout) view.findViewById(R.id.pie_chart_legend_group);
         // This legend entry has a transparent thumb and no compound drawables, so it reads as a
         // title line above the three colored entries. Its bottom margin is half the thumb
         // padding.
         myResponsibilityLegend = UiUtils.createPieLegendThumb(inflater, pieLegendGroup, Color.TRANSPARENT);
         myResponsibilityLegend.setCompoundDrawablePadding(0);
         myResponsibilityLegend.setCompoundDrawables(null, null, null, null);
         
         LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) myResponsibilityLegend.getLayoutParams();
         llp.bottomMargin = (int)(getResources().getDimension(R.dimen.pie_chart_legend_thumb_padding)/2.0f);
         
         paidOutOfPocketLegend = UiUtils.createPieLegendThumb(inflater, pieLegendGroup, 0xffb0b621);
         reimbursedLegend = UiUtils.createPieLegendThumb(inflater, pieLegendGroup, 0xffbee5f8);
         remainingLegend = UiUtils.createPieLegendThumb(inflater, pieLegendGroup, 0xffdb984f);
         
         // The legends start blank and are filled only when a bar is tapped.
         myResponsibilityLegend.setText("");
         paidOutOfPocketLegend.setText("");
         reimbursedLegend.setText("");
         remainingLegend.setText("");
         
         YearTotals total = null;
         int currYear = -1;
         Calendar cal = new GregorianCalendar();
         /* Year, Totals */
         Map<Integer, YearTotals> yearToTotals = new TreeMap<>();
         for (Expense expense : expenseList.participantExpenses) {
            cal.setTime(expense.getServiceStartDte());
            int year = cal.get(Calendar.YEAR);
            // Consecutive expenses from the same year reuse the current total without a map
            // lookup. A year that appears again after another year is still merged through the
            // map.
            if (year != currYear) {
               total = yearToTotals.get(year);
               if (total == null) {
                  total = new YearTotals(year);
                  yearToTotals.put(year, total);
               }
               currYear = year;
            }
            total.add(expense);
         }
         
         int resultSize = yearToTotals.size();
         int[] years = new int[resultSize];
         float[][] data = new float[resultSize][];
         yearTotals = new YearTotals[resultSize];
         int totalIndex = 0;
         float maxVal = 0;
         for (Map.Entry<Integer, YearTotals> entry : yearToTotals.entrySet()) {
            YearTotals t = entry.getValue();
            years[totalIndex] = t.year;
            // Negative amounts are clamped to zero before they are charted. The chart scale comes
            // from the largest barTotal.
            data[totalIndex] = new float[]{
               (float)Math.max(t.outOfPocket, 0), 
               (float)Math.max(t.reimbursed, 0), 
               (float)Math.max(t.remaining, 0)};
            
            yearTotals[totalIndex] = t;
            ++totalIndex;
            if (maxVal < (float)t.barTotal) {
               maxVal = (float)t.barTotal;
            }
         }
         
         responsibilityChart.setValues(AppUtils.formatScaleValue(maxVal), years, data);
         // The reveal task is posted after 500 ms, and only when there is at least one year to
         // show.
         if (resultSize > 0) {
            responsibilityChart.postDelayed(new ChartRevealTask(this, resultSize), 500l);
         }
      }
      else {
         summaryContainer.setVisibility(View.GONE);
      }
   }

   @Override
   public String getTitle() {
      return getString(R.string.expense_summary_cap);
   }
      
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view;
 
      // The list may be null; both populate methods handle that by hiding their sections.
      ExpensesList expenseList = (ExpensesList)getArguments().getSerializable("list");
      if (FisApplication.isPhone()) {
         view = inflater.inflate(R.layout.expense_summary_phone, null);
         populatePhoneSummary(view, expenseList, inflater);
      }
      else {
         view = inflater.inflate(R.layout.expense_summary_tablet, null);
         populateTabletSummary(view, expenseList, inflater);
      }
      
      return view;
   }
   
    /**
     * The popup for the tapped year, if one is open; onPause dismisses it.
     */
    PopupWindow popupWindow;
   @Override public void onBarClick(int index, Rect dimensions) {
      YearTotals total = yearTotals[index];
      
      Activity context = getActivity();
      
      // Clicks that arrive after the fragment is detached or hidden are ignored.
      if (context == null || !isVisible()) {
         return;
      }
      
      LayoutInflater inflater = context.getLayoutInflater();
      
      
      View popupView = inflater.inflate(R.layout.popup_expense, null,  false);
      TextView year = (TextView) popupView.findViewById(R.id.popup_expenses_title);
      year.setText(Integer.toString(total.year));
      
      
      TextView oopText = (TextView) popupView.findViewById(R.id.popup_expenses_oop_value);
      TextView rfcdhText = (TextView) popupView.findViewById(R.id.popup_expenses_rfcdh_value);
      TextView mrrText = (TextView) popupView.findViewById(R.id.popup_expenses_mrr_value);
      
      double oop = Math.max(total.outOfPocket, 0);
      double rfcdh = Math.max(total.reimbursed, 0);
      double mrr = Math.max(total.remaining, 0);
      
      // The pie angles use the clamped amounts, while the legend and popup text below format the
      // raw values. A negative amount therefore shows as negative text but draws an empty slice.
      double sum = oop + rfcdh + mrr;
      
      float[] ranges;
      if (sum > 0) {
         // Slice sizes are scaled to 360 degrees and then made cumulative from a start angle of
         // 105. Example: amounts of 50, 30 and 20 give a multiplier of 3.6 and sizes of 180 and
         // 108, so the boundaries become 105, 285 and 393.
         double multiplier = 360 / (sum);
         ranges = new float[]{105, (float)(oop * multiplier), (float)(rfcdh * multiplier)};
      }
      else {
         // With nothing to show, the first slice spans the full 360 degrees and the boundaries
         // become 105, 465 and 465.
         ranges = new float[]{105, 360, 0};
      }
      ranges[1] += ranges[0];
      ranges[2] += ranges[1];
      pieChart.setSlices(ranges, new boolean[]{true, true, true});
      pieChart.animateChart();
      
      String totalResponsibility = AppUtils.formatAmount(total.responsibility, false);
      String outOfPocket = AppUtils.formatAmount(total.outOfPocket, false);
      String reimbursedFromCDH = AppUtils.formatAmount(total.reimbursed, false);
      String myRemainingResponsibility = AppUtils.formatAmount(total.remaining, false);
      
      myResponsibilityLegend.setText(getString(R.string.pie_chart_legend_title_my_responsibility_fmt, totalResponsibility));
      paidOutOfPocketLegend.setText(getString(R.string.pie_chart_legend_paid_out_of_pocket_fmt, outOfPocket));
      reimbursedLegend.setText(getString(R.string.pie_chart_legend_reimbursed_from_cdh_accounts_fmt, reimbursedFromCDH));
      remainingLegend.setText(getString(R.string.pie_chart_legend_my_remaining_responsibility_fmt,  myRemainingResponsibility));
      
      oopText.setText(outOfPocket);
      rfcdhText.setText(reimbursedFromCDH);
      mrrText.setText(myRemainingResponsibility);
      
      // Measuring with UNSPECIFIED gives the popup's natural size, which is needed to center it
      // and to place it above the bar.
      int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      popupView.measure(measureSpec, measureSpec);
      int popupWidth = popupView.getMeasuredWidth();
      int popupHeight = popupView.getMeasuredHeight();
      final int[] pos = new int[2];
      responsibilityChart.getLocationInWindow(pos);
      // Centers the popup horizontally over the tapped bar, in window coordinates.
      int xStartCoord = pos[0] + dimensions.centerX() - popupWidth / 2;
      int offset = (int)(getResources().getDimension(R.dimen.expense_popup_offset));
      // Puts the popup's bottom at the bar top, shifted down by the offset, and clamps it so it
      // never starts above the offset. Example: chart at y 200, bar top 50, popup height 120 and
      // offset 10 give 140. A chart at y 0 with bar top 30 gives -80, which is raised to 10.
      int yStartCoord = pos[1] + dimensions.top - popupHeight + offset;
      if (yStartCoord < offset) {
         yStartCoord = offset;
      }
      popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);
      // With a background drawable set, touches outside the popup can dismiss it.
      popupWindow.setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
      popupWindow.setOutsideTouchable(true);
      popupWindow.setClippingEnabled(true);
      popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
      popupWindow.showAtLocation(responsibilityChart, Gravity.NO_GRAVITY, xStartCoord, yStartCoord);
      popupWindow.setOnDismissListener(new PopupDismissListener(this));
   }
   
   TotalResponsibilityChart responsibilityChart;
   
   @Override
   public void onPause() {
      // Dismissing here keeps the popup from outliving the paused screen. The field is cleared so
      // a later pause does not touch a stale window.
      if (popupWindow != null && popupWindow.isShowing()) {
         popupWindow.dismiss();
      }
      popupWindow = null;
      
      super.onPause();
   }
}
