/*
 * Every touch goes to the ScaleGestureDetector and is consumed. Each scale step is clamped so that
 * the total zoom stays between 1 and 4, and it is applied around the gesture's focus point to a
 * matrix taken from the current image matrix on first use.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers (1x to 4x, around the fingers).
 */
public class ImageViewScaleTouch extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	private final ScaleGestureDetector detector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;

	public ImageViewScaleTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the later events of the gesture coming; taps and drags have no
		// other effect.
		detector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		// factor is the step that reaches the clamped total. Example: at scale 3.5 with a gesture
		// factor of 1.5, min(4, 5.25) gives 4, so factor is 4/3.5, about 1.14.
		float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
		scale *= factor;
		// Copying the current matrix before switching to MATRIX keeps the fitted layout as the
		// starting point.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
	}
}
