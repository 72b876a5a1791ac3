/*
 * source lets one listener serve several popups.
 */
package com.zenrador.fismobile.view.tooltip;

/**
 * Told which item of an ActionPopupWindow was picked.
 */
public interface SelectionListener {
	void onItemSelected(ActionPopupWindow source, int position, int actionId);
}
