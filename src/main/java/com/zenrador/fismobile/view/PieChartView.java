/*
 * Custom View holding colour rows, slice start angles and border flags. Every setter calls
 * invalidate, so onDraw redraws from these arrays. Slices and colour rows are walked together, and
 * a colour row that is the SHARED_EDGE array itself is treated as a marker, not as another slice's
 * colours.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie of slices. Each slice runs from its start angle to the next slice's start (the last one
 * closes the circle), filled with the base shade of its colours and edged with the darker one, or
 * with the shared edge colour when SHARED_EDGE follows its shades.
 */
public class PieChartView extends View {
	/** Given after a slice's shades: the slice is edged with this shared colour. */
	public static final int[] SHARED_EDGE = { 0x40000000 };

	/**
	 * One Paint and one RectF are reused for every onDraw, so drawing allocates nothing.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int[][] colors = new int[0][];
	private float[] startAngles = new float[0];
	private boolean[] thickBorders = new boolean[0];

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Six shades per slice: lighter, base, base, darker, darker, darkest. */
	public void setColors(int[][] colors) {
		this.colors = colors;
		invalidate();
	}

	/**
	 * The arrays are stored as given, not copied. Each thickBorders entry belongs to the start
	 * angle at the same index.
	 */
	public void setSlices(float[] startAngles, boolean[] thickBorders) {
		this.startAngles = startAngles;
		this.thickBorders = thickBorders;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The pie is a square as large as the smaller padded side, less 4 pixels. A 200x120 view
		// without padding gives a size of 116.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) - 4;
		// left and top centre the square in the padded area. For that 200x120 view, left = (200 -
		// 116) / 2 = 42 and top = (120 - 116) / 2 = 2.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		bounds.set(left, top, left + size, top + size);
		int row = 0;
		// row moves on with i, and one step further when the next row is the marker. Drawing
		// therefore stops as soon as either the angles or the colour rows run out.
		for (int i = 0; i < startAngles.length && row < colors.length; i++, row++) {
			int[] shades = colors[row];
			// The marker is matched by identity (==), so only the SHARED_EDGE array itself counts,
			// not a copy with the same value.
			boolean sharedEdge = row + 1 < colors.length && colors[row + 1] == SHARED_EDGE;
			if (sharedEdge) {
				row++;
			}
			// The last slice ends one full turn after the first start. Starts {90, 200} draw 90 to
			// 200, then 200 to 450, a sweep of 250.
			float end = i + 1 < startAngles.length ? startAngles[i + 1] : startAngles[0] + 360;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(shades[1]);
			// Each slice is drawn twice, with the centre included: first as a fill, then as an
			// outline whose width is 3 or 1 according to thickBorders.
			canvas.drawArc(bounds, startAngles[i], end - startAngles[i], true, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(thickBorders[i] ? 3 : 1);
			paint.setColor(sharedEdge ? SHARED_EDGE[0] : shades[3]);
			canvas.drawArc(bounds, startAngles[i], end - startAngles[i], true, paint);
		}
	}
}
