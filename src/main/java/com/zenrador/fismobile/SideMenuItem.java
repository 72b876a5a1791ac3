/*
 * Holds the four values one side-menu row is drawn from; all are set once in the constructor and
 * never change.
 */
package com.zenrador.fismobile;

/**
 * One row of the side menu: viewType 0 is an entry (icon, title, menu id), 1 a section title.
 */
public class SideMenuItem {
	final int viewType;
	final int iconResId;
	final int title;
	final int menuId;

	public SideMenuItem(int viewType, int iconResId, int title, int menuId) {
		this.viewType = viewType;
		this.iconResId = iconResId;
		this.title = title;
		this.menuId = menuId;
	}
}
