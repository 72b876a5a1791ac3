/*
 * All fields are final, so an item never changes once made; the id, text and icon are only read
 * back.
 */
package com.zenrador.fismobile.view.tooltip;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionPopupWindow: its id, text and icon (either may be null).
 */
public class ActionItem {
	private final int actionId;
	private final String title;
	private final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
