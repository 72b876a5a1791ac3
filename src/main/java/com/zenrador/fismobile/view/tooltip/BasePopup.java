/*
 * Owns a PopupWindow and acts as its dismiss listener, so each subclass must implement onDismiss.
 * A subclass sets the content view and then calls prepareView before the window is shown;
 * windowManager is fetched for subclasses to use.
 */
package com.zenrador.fismobile.view.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window around one content view, closed by a touch outside it.
 */
public abstract class BasePopup implements PopupWindow.OnDismissListener {
	protected final PopupWindow window;
	protected final WindowManager windowManager;
	/**
	 * Kept so that prepareView can set the same view again; null until setContentView is called.
	 */
	private View rootView;

	public BasePopup(Context context) {
		window = new PopupWindow(context);
		// Registered here so that every close of the window, whether by an outside touch or by
		// dismiss(), reaches onDismiss.
		window.setOnDismissListener(this);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View root) {
		rootView = root;
		window.setContentView(root);
	}

	/**
	 * Readies the window before it shows: sized to its content, and a transparent background so
	 * that a touch outside closes it.
	 */
	protected void prepareView() {
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(rootView);
	}

	public void dismiss() {
		window.dismiss();
	}
}
