/*
 * Posted runnable that selects the last bar, at index barCount minus one; a barCount of zero gives
 * index -1.
 */
package com.zenrador.fismobile.view;

/**
 * Selects the latest year's bar once the chart is shown, which fills the pie and the legend.
 */
class ChartRevealTask implements Runnable {
	final ExpenseSummaryFragment fragment;
	final int barCount;

	ChartRevealTask(ExpenseSummaryFragment fragment, int barCount) {
		this.fragment = fragment;
		this.barCount = barCount;
	}

	@Override
	public void run() {
		fragment.responsibilityChart.setSelectedBar(barCount - 1);
	}
}
