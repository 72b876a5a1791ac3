/*
 * Takes no arguments; it reports only that the popup closed.
 */
package com.zenrador.fismobile.view.tooltip;

/**
 * Told when an ActionPopupWindow closes without an item being picked.
 */
public interface DismissListener {
	void onDismiss();
}
