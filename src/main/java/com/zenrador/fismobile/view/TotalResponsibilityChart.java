/*
 * Draws a bar chart as a custom View: a title band, value rows with grid lines on the Y axis, one
 * year label per slot, a three-item legend with gradient swatches, and one ChartBar per data row.
 * setValues stores the data and calls layoutChart. layoutChart turns the view size and text
 * measurements into chartBounds, plotBounds, step sizes, label strings and bar positions, and
 * onSizeChanged runs it again with the real size. onDraw then paints border, title, legend, axes
 * and bars in that order from the state the layout left. On touch, ACTION_DOWN picks the bar under
 * the finger with barAt, and ACTION_UP reports it to the listener only if the finger lifts over
 * the same bar.
 */
package com.zenrador.fismobile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class TotalResponsibilityChart extends View {

	// Gradient start and end colors of the three legend items
	static final int[] gradientTeal  = {0xFF72921D, 0xFFB2B721};
	static final int[] gradientBlue  = {0xFF1CA5B9, 0xFF58CCDD};
	static final int[] gradientAmber = {0xFF9D4A00, 0xFFD8831F};

	/**
	 * Every constructor calls initPaints, which ends by setting sample data. Width and height are
	 * still 0 at that point, so that first layout is replaced when onSizeChanged lays out again.
	 */
	public TotalResponsibilityChart(Context context) {
		super(context);
		initPaints();
	}

	public TotalResponsibilityChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public TotalResponsibilityChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	/**
	 * The four-argument View constructor exists only from API 21.
	 */
	@TargetApi(21)
	public TotalResponsibilityChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints();
	}

	/**
	 * Compared by reference in drawBars and onTouchEvent; null means no bar is selected.
	 */
	private ChartBar selectedBar;
	private BarClickListener barClickListener;

	// Hit test with a margin of twice the bar gap around each bar
	private ChartBar barAt(float x, float y) {
		// A touch counts only above plotBounds.bottom plus 2*barGap. Each bar's horizontal window
		// spans from 2*barGap left of it to 2*barGap past its right edge; with left 100, barWidth
		// 50 and barGap 3 it runs from 94 to 156.
		if (y < plotBounds.bottom + 2*barGap) {
			for (int i = 0; i < bars.length; i++) {
				ChartBar bar = bars[i];
				float oL = bar.left - 2*barGap;
				float oR = oL + barWidth + 4*barGap;
				if (x >= oL && x <= oR) {
					// Bar heights are taken as negative offsets from plotBounds.bottom. Taking the
					// minimum with -minPlotHeight keeps the hit area at least minPlotHeight tall,
					// so a short bar still gets a tall target.
					if (y >= Math.min(bar.height, -minPlotHeight) + plotBounds.bottom - 2*barGap) {
						return bar;
					}
					// The first bar whose window holds x decides the result; if y misses it, null
					// is returned without trying neighbouring bars.
					break;
				}
			}
		}
		return null;
	}

	// Layout properties

	private float yLabelTextSize, xLabelTextSize, legendTextSize, titleTextSize, legendLabelTextSize;
	private float titlePadding;
	private float yLabelWidth, yLabelPadding;
	private float plotTopPadding, plotBottomPadding;
	private float axisLabelSpace;
	private float rightMargin;
	private float strokeWidth;
	private float axisWidth;
	float barPadding;
	float barInset;
	float barGap;
	float barWidth;
	float outlineWidth;
	/**
	 * Read only as the minimum hit height in barAt.
	 */
	private float minPlotHeight;

	// Layout dimensions

	private float xLabelOffset;
	private int yearLabelHeight;
	private int titleHeight;
	private float swatchSize, legendSpacing, legendHeight, legendWidth;
	private int valueLabelHeight;

	// Coordinates and related values, determined from dimensions and values to display

	private RectF chartBounds; // Total bounds for bar chart
	private RectF plotBounds; // Plot area inside the axes

	/**
	 * Horizontal space per year: the plot width divided by the number of years.
	 */
	private float barSlot;
	/**
	 * valueStep is the pixel distance between grid lines; pixelsPerUnit converts data values to
	 * pixels and is handed to each ChartBar.
	 */
	private float pixelsPerUnit, valueStep;

	// Strings
	private String[] valueLabels;
	private String[] legendLabels;
	private String[] yearLabels;

	// Measurement rectangles for the legend labels
	private Rect[] legendBounds;

	// Shaders for the legend swatches
	private Shader[] barShaders;


	// Paints

	private Paint axisPaint, gridPaint, labelPaint, backgroundPaint;
	Paint swatchPaint, outlinePaint, titlePaint;


	// ============================================================================
	//						Measurements & related structures
	// ============================================================================

	/**
	 * Convenience measurement method.  Simply measures the bounding rectangle of a given string with respect to a given Paint
	 * instance.
	 */
	static Rect measureText(String title, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(title, 0, title.length(), bounds);
		return bounds;
	}


	// ============================================================================
	//							Data used by the chart
	// ============================================================================

	private float[] values;
	// The actual data
	private int[] years;
	/**
	 * One row per bar, each passed whole to a ChartBar. Rows are placed one per slot, so row i
	 * sits above yearLabels[i].
	 */
	private float[][] barData;
	// All the bars, laid out by layoutChart()
	private ChartBar[] bars;

	// ============================================================================
	//							Initialization stuff
	// ============================================================================

	// Initialization of all the GUI objects this View will be using
	private void initPaints() {
		// Converts fixed sp and dp sizes to pixels for the current density. Widths wrapped in
		// Math.max(1, ...) stay at least one pixel, so 0.5 dp at density 1.0 becomes 1 px rather
		// than 0.5.
		Resources res = getResources();

		DisplayMetrics dm = res.getDisplayMetrics();

		yLabelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
		xLabelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
		legendTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
		titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
		legendLabelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);

		// Initial values for measurements where relevant.

		this.titlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);

		this.swatchSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, dm);
		this.legendSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);

		this.xLabelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);  // dp

		this.yLabelWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm); // dp
		this.yLabelPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm); // dp

		this.plotTopPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, dm); // dp
		this.legendHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, dm); // dp
		this.plotBottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, dm); // dp
		this.axisLabelSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm); // dp

		this.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, dm); //dp

		this.strokeWidth = Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, dm)); // dp
		this.axisWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm); // dp

		this.outlineWidth = Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		this.outlineWidth = Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));

		this.barPadding = Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm));
		this.barInset = Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		this.barGap = Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));

		this.minPlotHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132, dm);

		this.axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.axisPaint.setStyle(Paint.Style.STROKE);
		this.axisPaint.setColor(0xFFABABAB);
		this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.gridPaint.setStyle(Paint.Style.STROKE);
		this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundPaint.setStyle(Paint.Style.FILL);
		this.swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.swatchPaint.setStyle(Paint.Style.FILL);
		this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.outlinePaint.setStrokeWidth(outlineWidth);
		this.outlinePaint.setColor(0xFF813F03);

		this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Fonts are loaded from assets only outside the layout editor, where isInEditMode() is
		// true.
		if (!isInEditMode()) {
			this.titlePaint.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/Roboto-Bold.ttf"));
		}
		this.titlePaint.setTextSize(legendTextSize);
		this.titlePaint.setColor(0xFFFFFFFF);

		this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (!isInEditMode()) {
			this.labelPaint.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/Roboto-Regular.ttf"));
		}
		this.labelPaint.setColor(0xFF000000);

		// Shader order must match legend label order, since drawLegend pairs barShaders[i] with
		// legendLabels[i] and both arrays have three entries.
		int[][] gradients = new int[][]{gradientTeal, gradientBlue, gradientAmber};
		this.barShaders = new Shader[gradients.length];
		for (int i=0; i<gradients.length; i++) {
			// Each gradient runs vertically from 0 to swatchSize. drawLegend translates the canvas
			// to each swatch's top, so one gradient spans exactly one swatch.
			barShaders[i] = new LinearGradient(0, 0, 0, swatchSize, gradients[i][0], gradients[i][1], Shader.TileMode.REPEAT);
		}

		// Sample data gives the view content before a caller supplies its own; the next setValues
		// call replaces it.
		setValues(
				new float[]{0, 100, 200, 300, 400, 500, 600},
				new int[]{ 2015, 2014, 2013, 2012 },
				new float[][]{
						{ 50, 150, 50 },
						{ 270, 50, 100 },
						{ 312.7f, 200, 50 },
						{ 30, 20, 80 }					});
	}

	private void layoutChart() {
		// Does nothing while values is null, and onDraw also returns early in that case, so no
		// drawing uses unset bounds.
		if (values != null) {
			// Constants

			final float width = getWidth(), height = getHeight();
			final float paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
			final float paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();
			Resources resources = getResources();

			chartBounds = new RectF(
					paddingLeft,
					paddingTop,
					width - paddingRight - strokeWidth,
					height - paddingBottom - strokeWidth);

			// Taking the bottom stack from the bottom edge and then the top stack leaves the
			// height between the two, the same height plotBounds receives below.
			float y = chartBounds.bottom - axisWidth - legendHeight - axisLabelSpace;
			// Height available for the value rows
			y -= chartBounds.top + axisWidth + plotTopPadding + plotBottomPadding;

			// Dimensions related to the Y axis

			int rows = values.length;

			// Half a step is left above the top row: with 7 values and 325 px the step is 325/6.5
			// = 50 px, so the top grid line sits 300 px above the axis and 25 px below the plot
			// top.
			this.valueStep = y/(rows - 0.5f);
			this.valueLabels = new String[rows];

			labelPaint.setTextSize(yLabelTextSize);
			labelPaint.setTextAlign(Paint.Align.LEFT);

			// values[1] is used as the data size of one step, which holds when values start at 0
			// with equal steps as in the sample. A 50 px step with values[1] = 100 then gives 0.5
			// px per unit, so 312.7 spans about 156 px. At least two values are needed.
			this.pixelsPerUnit = valueStep/values[1];

			String label;
			Rect r = null, rMax = null;
			// First pass calculates maximum label width
			for (int i = 0; i<rows; i++) {
				label = AppUtils.formatNumber(Float.valueOf(values[i]));
				valueLabels[i] = label;
				r = measureText(label, labelPaint);

				if ((rMax == null) || (rMax.width() < r.width())) {
					rMax = r;
				}
			}

			// The label height comes from the last label measured, not from the widest.
			valueLabelHeight = r.height();

			labelPaint.setTextSize(xLabelTextSize);
			labelPaint.setTextAlign(Paint.Align.CENTER);

			// The year label height is measured on a single digit at the X-label size.
			r = measureText("2", labelPaint);
			yearLabelHeight = r.height();

			// Second pass (now rMax is known) lays out the plot area
			plotBounds = new RectF(
					chartBounds.left + yLabelPadding + rMax.width() + yLabelWidth + strokeWidth,
					chartBounds.top + axisWidth + plotTopPadding + plotBottomPadding,
					chartBounds.right - strokeWidth - rightMargin,
					chartBounds.bottom - axisWidth - legendHeight - axisLabelSpace);

			// For example, a 400 px plot with 4 years gives 100 px slots.
			barSlot = plotBounds.width() / years.length;

			this.yearLabels = new String[years.length];
			for (int i=0; i<years.length; i++) {
				yearLabels[i] = Integer.toString(years[i]);
			}

			labelPaint.setTextSize(titleTextSize);
			rMax = measureText(resources.getString(R.string.chart_title_total_responsibility), labelPaint);
			titleHeight = rMax.height();

			// =========================================================================================
			//							LEGEND measurements
			// =========================================================================================

			int[] legendLabel = {
					R.string.responsibility_chart_legend_item_a,
					R.string.responsibility_chart_legend_item_b,
					R.string.responsibility_chart_legend_item_c,
			};
			this.legendLabels = new String[legendLabel.length];
			this.legendBounds = new Rect[legendLabel.length];

			// Sums the swatch, spacing and text width of each item; drawLegend shares the rest of
			// the chart width out as gaps.
			this.legendWidth = 0;

			labelPaint.setTextSize(legendLabelTextSize);

			for (int i=0; i<legendLabel.length; i++) {

				legendLabels[i] = resources.getString(legendLabel[i]);
				legendBounds[i] = measureText(legendLabels[i], labelPaint);

				legendWidth += swatchSize + legendSpacing + legendBounds[i].width();
			}

			// Measurements for the bars themselves
			this.barWidth = 0.8f*barSlot - 1.3f*barPadding;
			float startY = this.plotBounds.bottom;
			float startX = this.plotBounds.left + barSlot/2f - this.barWidth/2f;

			this.bars = new ChartBar[this.barData.length];
			for (int i=0; i<barData.length; i++) {
				ChartBar bar = new ChartBar(this, this.pixelsPerUnit, this.barData[i],
						startX,
						startY);
				bars[i] = bar;

				startX += barSlot;
			}
		}
	}

	/**
	 * The title band is plotTopPadding tall, and a baseline at top + (plotTopPadding +
	 * titleHeight)/2 centres the text vertically. For example, a 32 px band and 16 px text give a
	 * baseline at 24, with the text spanning 8 to 24.
	 */
	private void drawTitle(Canvas canvas) {
		Resources res = getResources();

		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setColor(0xFFF2933E);
		canvas.drawRect(
				chartBounds.left + strokeWidth,
				chartBounds.top + strokeWidth,
				chartBounds.right,
				chartBounds.top + strokeWidth + plotTopPadding,
				backgroundPaint);

		labelPaint.setTextSize(titleTextSize);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		// labelPaint is shared and this sets it to white, so drawLegend and drawAxes each set
		// colour, size and alignment again before drawing.
		labelPaint.setColor(0xFFFFFFFF);

		canvas.drawText(res.getString(R.string.chart_title_total_responsibility),
				chartBounds.left + titlePadding,
				chartBounds.top + (plotTopPadding + titleHeight)/2f,
				labelPaint);
	}

	private void drawLegend(Canvas canvas) {
		backgroundPaint.setColor(0xFFE5E5E5);
		canvas.drawRect(
				chartBounds.left + strokeWidth,
				chartBounds.bottom - legendHeight,
				chartBounds.right,
				chartBounds.bottom,
				backgroundPaint);

		// Draw the legend

		labelPaint.setTextSize(legendLabelTextSize);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setColor(0xFF000000);

		// The free width is split into one gap per item: the first item starts half a gap in, a
		// full gap follows each item, and half a gap is left at the right. A 600 px chart with 300
		// px of items gives 100 px gaps, starting at 50.
		final float colGap = (chartBounds.width() - legendWidth)/(float)legendLabels.length;

		float x = chartBounds.left + colGap/2f;
		// This baseline centres the third label's measured height in the legend band.
		float y = chartBounds.bottom - (legendHeight - legendBounds[2].height())/2f;
		float swatchY = chartBounds.bottom - (legendHeight - swatchSize)/2f;
		for (int i = 0; i<legendLabels.length; i++) {
			// Paint the swatch's rectangle
			canvas.save();
			// swatchY is the swatch's bottom edge, so translating to swatchY - swatchSize puts the
			// shader origin at the swatch top. save and restore undo the translation before the
			// label is drawn.
			canvas.translate(x, swatchY - swatchSize);
			swatchPaint.setShader(barShaders[i]);
			canvas.drawRect(0, 0, swatchSize, swatchSize, swatchPaint);
			canvas.restore();

			// Paint the legend label
			x += swatchSize + legendSpacing;
			canvas.drawText(legendLabels[i], x, y, labelPaint);
			x += legendBounds[i].width() + colGap;
		}
	}

	/**
	 * Fills the plot background between the title band and the legend and draws the Y axis at
	 * strokeWidth. It then draws one grid line with its label per value, moving up by valueStep,
	 * and finally centres a year label under each slot.
	 */
	private void drawAxes(Canvas canvas) {
		// Draw the axes.  The heights are all measured from bottom, so they are subtracted

		backgroundPaint.setColor(0xFFEFF6F9);
		canvas.drawRect(
				chartBounds.left + strokeWidth,
				chartBounds.top + strokeWidth + plotTopPadding,
				chartBounds.right,
				chartBounds.bottom - legendHeight,
				backgroundPaint);

		axisPaint.setStrokeWidth(strokeWidth);

		canvas.drawLine(plotBounds.left, plotBounds.bottom, plotBounds.left, plotBounds.top, axisPaint); // axis y

		float x, y;

		// Draw the value scale (axis Y), together with Y-axis grid lines, properly labeled

		y = plotBounds.bottom;
		x = chartBounds.left + yLabelPadding;
		axisPaint.setStrokeWidth(axisWidth);

		labelPaint.setTextSize(yLabelTextSize);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setColor(0xFF000000);

		for (int i=0; i<values.length; i++) {
			canvas.drawLine(plotBounds.left, y, plotBounds.right, y, axisPaint);

			// Labels above the first move down by half the label height (integer division) so they
			// centre on their line; the bottom label's baseline sits on the axis.
			canvas.drawText(valueLabels[i], x, y + ((i > 0)?(valueLabelHeight/2):(0)), labelPaint);

			y -= valueStep;
		}

		// Year labels under the X axis

		x = plotBounds.left + barSlot/2f;
		// Year labels sit one label height plus xLabelOffset below the axis.
		y = plotBounds.bottom + yearLabelHeight + xLabelOffset;

		labelPaint.setTextSize(xLabelTextSize);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(0xFF000000);
		for (int i=0; i<yearLabels.length; i++) {

			canvas.drawText(yearLabels[i], x, y, labelPaint);

			x += barSlot;
		}
	}

	/* User interaction, etc. */

	private void notifyBarClicked(ChartBar selected) {
		if (barClickListener != null) {
			if (selected != null) {
				for (int i=0; i < bars.length; i++) {
					final ChartBar bar = bars[i];
					if (selected == bar) {
						float gapOffset = 2*barGap;
						Rect paddedChart = new Rect((int) (bar.left - gapOffset), (int) (bar.top + bar.height - gapOffset), (int) (bar.left + barWidth + gapOffset), (int) (selectedBar.top + gapOffset));
						barClickListener.onBarClick(i, paddedChart);
						return;
					}
				}
			} else {
				barClickListener.onBarClick(-1, null);
			}
		}
	}

	private void drawBars(Canvas canvas) {
		// Drawing runs from the last bar to the first, so where bars overlap an earlier bar is
		// painted over a later one.
		for (int i=bars.length - 1; i >= 0; i--) {
			ChartBar bar = bars[i];
			boolean selected = (bar == selectedBar);
			bar.draw(canvas, selected);
		}
	}

	/**
	 * Keeps the arrays by reference, then lays out again and requests a redraw.
	 */
	public void setValues(float[] values, int[] years, float[][] vals) {
		this.values = values;
		this.years = years;
		this.barData = vals;
		layoutChart();
		invalidate();
	}

	public void setBarClickListener(BarClickListener barClickListener) {
		this.barClickListener = barClickListener;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (values == null) {
			return;
		}

		// The border is drawn first, then the backgrounds and axes, and the bars last so they sit
		// on top of the grid lines.
		gridPaint.setColor(0xFF7f7f7f);
		gridPaint.setStrokeWidth(strokeWidth);
		canvas.drawRect(chartBounds, gridPaint);

		drawTitle(canvas);
		drawLegend(canvas);
		drawAxes(canvas);

		// Draw every ChartBar
		drawBars(canvas);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		layoutChart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down and up are handled; moves and cancels leave the selection as it is, and the
		// selection stays after up.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				ChartBar bar = barAt(event.getX(), event.getY());
				// A redraw is requested only when the selection actually changes.
				if (selectedBar != bar) {
					selectedBar = bar;
					invalidate();
				}
			} break;

			case MotionEvent.ACTION_UP: {
				if (selectedBar != null) {
					ChartBar bar = barAt(event.getX(), event.getY());
					// A click is reported only when the finger lifts over the same bar it pressed.
					if (selectedBar == bar) {
						notifyBarClicked(selectedBar);
					}
				}
			} break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	public void setSelectedBar(int selectedBar) {
		// An index outside 0 to bars.length-1, such as -1, clears the selection; notifyBarClicked
		// informs the listener in both cases.
		this.selectedBar = (selectedBar < 0 || selectedBar >= bars.length)?(null):(bars[selectedBar]);
		notifyBarClicked(this.selectedBar);
	}
}
