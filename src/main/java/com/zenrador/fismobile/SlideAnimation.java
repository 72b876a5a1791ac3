/*
 * Animates a view's layout height between a minimum of one pixel and a given full height, writing
 * the new height on every frame and then asking for a new layout.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a section open to its full height, or shut to 1 pixel.
 */
public class SlideAnimation extends Animation {
	private final View view;
	private final int height;
	private final boolean collapse;

	public SlideAnimation(View view, int duration, int height, boolean collapse) {
		this.view = view;
		this.height = height;
		this.collapse = collapse;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float shown = collapse ? 1 - interpolatedTime : interpolatedTime;
		// The floor of 1 keeps a collapsed view one pixel tall; e.g. height 200 at time 0.25 while
		// collapsing gives 200 * 0.75 = 150.
		view.getLayoutParams().height = Math.max(1, (int) (height * shown));
		view.requestLayout();
	}
}
