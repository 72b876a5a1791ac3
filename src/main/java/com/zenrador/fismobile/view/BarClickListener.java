/*
 * Callback for taps on chart bars, giving the bar's index and its bounds.
 */
package com.zenrador.fismobile.view;

import android.graphics.Rect;

/**
 * Told which bar of TotalResponsibilityChart was clicked, and where it is in the chart.
 */
interface BarClickListener {
	void onBarClick(int index, Rect dimensions);
}
