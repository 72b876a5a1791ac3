/*
 * Caps its measured width with the limits given to setSizeLimits; until those are set, measuring
 * is unchanged.
 */
package com.zenrador.fismobile.view.tooltip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of a tooltip popup: never wider than the screen's shorter side less a margin on each side.
 */
public class TooltipRelativeLayout extends RelativeLayout {
	private int maxSize;
	private int margin;

	public TooltipRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSizeLimits(int maxSize, int margin) {
		this.maxSize = maxSize;
		this.margin = margin;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, maxSize 720 and margin 16 give a width spec of at most 688; the incoming
		// width spec is discarded.
		if (maxSize > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize - 2 * margin, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
