/*
 * Draws only from values pushed in through the setters, and no setter here triggers a redraw, so
 * the caller must invalidate the view. One scale maps amounts to pixels for both bars. The largest
 * of the two limits and the two reportable amounts fills the space between the top margin and the
 * bottom band.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrador.util.AppUtils;

/**
 * Two bars, single and family coverage, on a scale of horizontal lines: the year's reportable
 * contributions against the IRS limit, the rest of the limit above them and any excess in red.
 */
public class ChartView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int linesCount;
	private int smallTextHeight;
	private int mediumTextHeight;
	private int largeTextHeight;
	private float remainingSingle;
	private float remainingFamily;
	private float reportableSingle;
	private float reportableFamily;
	private float excessSingle;
	private float excessFamily;
	private float irsLimitSingle;
	private float irsLimitFamily;

	public ChartView(Context context) {
		super(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The top margin is one and a half large text heights; the bottom band is two small text
		// heights.
		float top = largeTextHeight * 1.5f;
		float bottom = getHeight() - smallTextHeight * 2;
		float max = Math.max(Math.max(irsLimitSingle, irsLimitFamily), Math.max(reportableSingle, reportableFamily));
		// Example: top 30, bottom 330 and max 3000 give 0.1 pixel per unit. When every amount is
		// zero the scale is 0, and the bars collapse onto the baseline.
		float scale = max > 0 ? (bottom - top) / max : 0;
		paint.setColor(Color.LTGRAY);
		// Draws linesCount + 1 lines evenly spaced from bottom to top, both ends included. A count
		// of zero draws none, which also avoids dividing by zero.
		for (int i = 0; i <= linesCount && linesCount > 0; i++) {
			float y = bottom - (bottom - top) * i / linesCount;
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		drawBar(canvas, getWidth() / 4f, bottom, scale, reportableSingle, remainingSingle, excessSingle, irsLimitSingle);
		drawBar(canvas, getWidth() * 3 / 4f, bottom, scale, reportableFamily, remainingFamily, excessFamily, irsLimitFamily);
	}

	private void drawBar(Canvas canvas, float x, float bottom, float scale, float reportable, float remaining, float excess, float limit) {
		float half = getWidth() / 10f;
		// The filled part is capped at the limit, so any amount over the limit shows only as the
		// red excess block.
		float used = Math.min(reportable, limit);
		paint.setColor(Color.rgb(0x36, 0x8b, 0xc5));
		canvas.drawRect(x - half, bottom - used * scale, x + half, bottom, paint);
		paint.setColor(Color.rgb(0xc8, 0xdd, 0xec));
		// Remaining sits on top of the filled part. Negative remaining or excess values are
		// clamped to zero height.
		canvas.drawRect(x - half, bottom - (used + Math.max(remaining, 0)) * scale, x + half, bottom - used * scale, paint);
		paint.setColor(Color.RED);
		// Excess is drawn from the limit upward, not from the top of the filled part.
		canvas.drawRect(x - half, bottom - (limit + Math.max(excess, 0)) * scale, x + half, bottom - limit * scale, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(mediumTextHeight);
		paint.setTextAlign(Paint.Align.CENTER);
		// The limit label sits half a medium text height above the top of the excess block, or
		// above the limit when there is no excess.
		canvas.drawText(AppUtils.formatCurrency(limit), x, bottom - (limit + Math.max(excess, 0)) * scale - mediumTextHeight / 2f, paint);
	}

	public void setLinesCount(int linesCount) {
		this.linesCount = linesCount;
	}

	public void setSmallTextHeight(int height) {
		smallTextHeight = height;
	}

	public void setMediumTextHeight(int height) {
		mediumTextHeight = height;
	}

	public void setLargeTextHeight(int height) {
		largeTextHeight = height;
	}

	public void setRemainingContributionsSingle(float value) {
		remainingSingle = value;
	}

	public void setRemainingContributionsFamily(float value) {
		remainingFamily = value;
	}

	public void setReportableContributionsSingle(float value) {
		reportableSingle = value;
	}

	public void setReportableContributionsFamily(float value) {
		reportableFamily = value;
	}

	public void setExcessContributionsSingle(float value) {
		excessSingle = value;
	}

	public void setExcessContributionsFamily(float value) {
		excessFamily = value;
	}

	public void setIrsLimitSingle(float value) {
		irsLimitSingle = value;
	}

	public void setIrsLimitFamily(float value) {
		irsLimitFamily = value;
	}
}
