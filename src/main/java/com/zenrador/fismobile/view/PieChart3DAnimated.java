/*
 * Subclass of PieChartView that stores the last angles and borders given to setSlices as targets.
 * While a ValueAnimator runs, it passes scaled copies of those targets straight to the base
 * setSlices. The targets therefore stay fixed and only the drawing moves.
 */
package com.zenrador.fismobile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A pie chart that sweeps its slices open from the first slice's start angle. setAngles gives the
 * two-slice used/remaining chart of an account, coloured like its legend thumbs.
 */
public class PieChart3DAnimated extends PieChartView implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Length of one sweep, in milliseconds.
	 */
	private static final long DURATION = 800;
	/** The legend colours of BaseAccountFragment: used, then remaining. */
	private static final int[] ACCOUNT_COLORS = { 0xffc9e4f7, 0xffca9754 };

	/**
	 * Empty until setSlices is first called, so an animation started before that passes empty
	 * arrays and draws no slice.
	 */
	private float[] targetAngles = new float[0];
	private boolean[] targetBorders = new boolean[0];

	public PieChart3DAnimated(Context context) {
		super(context);
	}

	public PieChart3DAnimated(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSlices(float[] startAngles, boolean[] thickBorders) {
		// The targets are stored first so that animateChart can sweep towards them later. The base
		// call draws the full angles straight away.
		targetAngles = startAngles;
		targetBorders = thickBorders;
		super.setSlices(startAngles, thickBorders);
	}

	/** The used part runs from start to end, the remaining part from end round to start. */
	public void setAngles(float start, float end) {
		int[][] colors = new int[ACCOUNT_COLORS.length][];
		for (int i = 0; i < colors.length; i++) {
			int base = ACCOUNT_COLORS[i];
			int darker = darken(base, 0.8f);
			// Each row follows the base view's use of the shades: the fill uses index 1 (the base
			// colour) and the edge uses index 3 (80% of the base). For example, a channel of 200
			// becomes 160 in the edge.
			colors[i] = new int[] { base, base, base, darker, darker, darken(base, 0.6f) };
		}
		setColors(colors);
		// Both slices get thick borders.
		setSlices(new float[] { start, end }, new boolean[] { true, true });
	}

	private static int darken(int color, float factor) {
		// Each channel is scaled and truncated: 201 * 0.8 = 160.8 becomes 160. Color.rgb sets full
		// alpha, so the result is always opaque.
		return Color.rgb((int) (Color.red(color) * factor), (int) (Color.green(color) * factor),
				(int) (Color.blue(color) * factor));
	}

	/** Sweeps the slices from nothing to the angles last set. */
	public void animateChart() {
		// Each call starts a new animator. Because onAnimationUpdate reads the targets on every
		// frame, a setSlices during a run changes where that run ends.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float progress = (Float) animation.getAnimatedValue();
		float[] angles = new float[targetAngles.length];
		for (int i = 0; i < angles.length; i++) {
			// Every slice start is interpolated from the first target towards its own target.
			// Targets {90, 200} give {90, 145} at progress 0.5 and {90, 200} at progress 1.
			angles[i] = targetAngles[0] + (targetAngles[i] - targetAngles[0]) * progress;
		}
		super.setSlices(angles, targetBorders);
	}
}
