/*
 * Converts one bar's values into pixel heights once, when the bar is built, then paints them as
 * stacked segments on each draw.
 */
package com.zenrador.fismobile.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * One year's stacked bar of TotalResponsibilityChart: out of pocket, reimbursed and remaining,
 * bottom up, in the legend's gradients. top is the bar's base line and height is negative (the bar
 * grows up); a selected bar gets an outline.
 */
class ChartBar {
	final TotalResponsibilityChart chart;
	final float[] heights;
	final float left;
	final float top;
	final float height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	ChartBar(TotalResponsibilityChart chart, float pixelsPerUnit, float[] values, float left, float top) {
		this.chart = chart;
		this.left = left;
		this.top = top;
		this.heights = new float[values.length];
		float total = 0;
		// Example: values {10, 5, 0} at 2 pixels per unit give heights {20, 10, 0} and a height of
		// -30.
		for (int i = 0; i < values.length; i++) {
			heights[i] = values[i] * pixelsPerUnit;
			total += heights[i];
		}
		this.height = -total;
	}

	void draw(Canvas canvas, boolean selected) {
		float right = left + chart.barWidth;
		if (selected) {
			// The outline is the bar's full rectangle widened by outlineWidth on both sides and
			// the top. The segments drawn after it cover its middle, leaving only the rim.
			canvas.drawRect(left - chart.outlineWidth, top + height - chart.outlineWidth, right + chart.outlineWidth, top,
					chart.outlinePaint);
		}
		int[][] gradients = { TotalResponsibilityChart.gradientTeal, TotalResponsibilityChart.gradientBlue,
				TotalResponsibilityChart.gradientAmber };
		float bottom = top;
		// Only the first three values get a gradient. Zero or negative segments are skipped
		// without moving the base.
		for (int i = 0; i < heights.length && i < gradients.length; i++) {
			if (heights[i] <= 0) {
				continue;
			}
			paint.setShader(new LinearGradient(left, 0, right, 0, gradients[i][0], gradients[i][1], Shader.TileMode.CLAMP));
			// Each segment above the first stops barInset short of the one below, leaving a gap
			// between them.
			canvas.drawRect(left, bottom - heights[i], right, bottom - (i > 0 ? chart.barInset : 0), paint);
			bottom -= heights[i];
		}
	}
}
