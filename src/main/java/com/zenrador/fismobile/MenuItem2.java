package com.zenrador.fismobile;

/**
 * One row of the side menu: viewType 0 is an entry (icon, title, menu id), 1 a section title.
 */
public class MenuItem2 {
	final int viewType;
	final int iconResId;
	final int title;
	final int menuId;

	public MenuItem2(int viewType, int iconResId, int title, int menuId) {
		this.viewType = viewType;
		this.iconResId = iconResId;
		this.title = title;
		this.menuId = menuId;
	}
}
