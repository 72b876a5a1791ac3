/*
 * Builds the pieces the account screens share: titled tables of KeyValuePair rows and a pie chart
 * with a two-entry legend. A subclass first calls bindPieChart and bindLegend on its root view,
 * because updatePieChart and setLegendText do nothing while the chart or the legend key view is
 * still null. Every row is built by createKeyValueItem, which picks the phone or tablet layout
 * through pickResource. createGroupView inflates a new titled table, while addKeyValueItems fills
 * the content area of a view that already exists.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.KeyValuePair;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

public abstract class BaseAccountFragment extends BaseFragment {
	private PieChart3DAnimated pieChart;
	private TextView legendKeyView;
	private TextView legendValueView;

	public PieChart3DAnimated getPieChart() {
		return pieChart;
	}

	/**
	 * Builds one titled table, using the phone or tablet layout as pickResource picks. An empty list
	 * gives just the header.
	 */
	protected View createGroupView(ViewGroup view, int groupNameId, List<KeyValuePair> items,
	                               LayoutInflater inflater) {
		ViewGroup accountBalances = (ViewGroup) inflater.inflate(
				pickResource(R.layout.items_group_table, R.layout.items_group_tablet), view, false);
		assert accountBalances != null;
		ViewGroup accountBalanceContainer = (ViewGroup) accountBalances
				.findViewById(R.id.content);
		accountBalanceContainer.setBackgroundResource(R.drawable.gradient_listview);
		TextView header = (TextView) accountBalances.findViewById(R.id.group_header);
		header.setText(groupNameId);
		// Dividers go only between rows. With three items, dividers follow rows 0 and 1, so the
		// container holds five children.
		for (int i = 0; i < items.size(); i++) {
			accountBalanceContainer
					.addView(createKeyValueItem(items.get(i), inflater, accountBalanceContainer));
			if (i < (items.size() - 1)) {
				UiUtils.addDivider(accountBalanceContainer);
			}
		}
		return accountBalances;
	}

	protected View createKeyValueItem(KeyValuePair item, LayoutInflater inflater,
	                                  ViewGroup accountBalanceContainer) {
		// The row is inflated with attach set to false, so the container only supplies layout
		// parameters and the caller decides where the row is added.
		View keyValue = inflater.inflate(
				pickResource(R.layout.key_value_item, R.layout.key_value_item_tablet),
				accountBalanceContainer, false);
		assert keyValue != null;

		TextView keyView = (TextView) keyValue.findViewById(R.id.textview_key);
		TextView valueView = (TextView) keyValue.findViewById(R.id.textview_value);
		keyView.setText(item.mKey);
		valueView.setText(item.mValue);
		return keyValue;
	}

	protected void addKeyValueItems(LayoutInflater inflater, View view, List<KeyValuePair> balances) {
		ViewGroup container = (ViewGroup) view.findViewById(R.id.content);
		// Unlike createGroupView, this puts a taller colored divider before every row, the first
		// one included.
		for (KeyValuePair balance : balances) {

			UiUtils.addColoredDivider(container, getResources().getDimensionPixelSize(
					R.dimen.high_horizontal_divider_height));

			View item = createKeyValueItem(balance, inflater, container);
			container.addView(item);
		}
	}

	protected void bindPieChart(View rootView) {
		pieChart = (PieChart3DAnimated) rootView.findViewById(R.id.pie_chart);
	}

	protected void setLegendText(CharSequence textKey, CharSequence textValue) {
		// bindLegend sets both legend views together, so checking the key view covers the value
		// view as well.
		if (legendKeyView != null) {
			legendKeyView.setText(textKey);
			legendValueView.setText(textValue);
		}
	}

	/**
	 * usedText is the used amount and remainingText the remaining one. If either fails to parse,
	 * used becomes 0. Remaining keeps its value if remainingText parsed first.
	 */
	protected void updatePieChart(String usedText, String remainingText) {
		if (pieChart != null) {
			double remainingValue = 0;
			double usedValue;
			try {
				remainingValue = Double.parseDouble(remainingText);
				usedValue = Double.parseDouble(usedText);
			} catch (NumberFormatException e) {
				usedValue = 0;
				e.printStackTrace();
			}
			// Worked example: used 30 and remaining 70 give a sweep of 360 * 30 / 100 = 108, so
			// the arc runs from 105 to 213 degrees.
			float startAngle = 105;
			float sweepAngle;
			// Sweep is the used share of the circle, kept between 1 and 359 degrees when both parts are present
			if (remainingValue == 0) {
				sweepAngle = 360;
			} else if (usedValue == 0) {
				sweepAngle = 0;
			} else {
				sweepAngle = (float) (360 * usedValue / (usedValue + remainingValue));
				if (sweepAngle < 1) {
					sweepAngle = 1;
				} else if (sweepAngle > 359) {
					sweepAngle = 359;
				}
				// The end angle is held at 449.9999 at most. For example, used 999 and remaining 1
				// give 359.64, which is clamped to 359; 105 + 359 = 464 passes the limit, so the
				// start moves to 90.9999 and the arc ends at 449.9999.
				if (startAngle + sweepAngle >= 449.9999f) {
					startAngle = 449.9999f - sweepAngle;
				}
			}
			// setAngles receives the start and end angles, not the start and the sweep.
			pieChart.setAngles(startAngle, startAngle + sweepAngle);
			pieChart.animateChart();
		}
	}

	protected void bindLegend(View rootView) {
		LinearLayout pieChartLegend = (LinearLayout) rootView
				.findViewById(R.id.pie_chart_legend_group);
		if (pieChartLegend != null) {
			LayoutInflater inflater = getLayoutInflater(null);
			// The key thumb is created before the value thumb in the legend group, and only the
			// key thumb has its padding cleared.
			legendKeyView = UiUtils.createPieLegendThumb(inflater, pieChartLegend,
					-3545865);
			legendValueView = UiUtils.createPieLegendThumb(inflater, pieChartLegend,
					-3500204);
			legendKeyView.setPadding(0, 0, 0, 0);
		}
	}
}
