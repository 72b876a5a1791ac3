/*
 * Built for each item with its position and action id, so a click reports them without looking
 * them up.
 */
package com.zenrador.fismobile.view.tooltip;

import android.view.View;

/**
 * A tap on an item: tells the selection listener and closes the popup (without the dismiss
 * listener, since an item was picked).
 */
class ItemClickListener implements View.OnClickListener {
	final ActionPopupWindow popup;
	final int position;
	final int actionId;

	ItemClickListener(ActionPopupWindow popup, int position, int actionId) {
		this.popup = popup;
		this.position = position;
		this.actionId = actionId;
	}

	@Override
	public void onClick(View v) {
		if (popup.selectionListener != null) {
			popup.selectionListener.onItemSelected(popup, position, actionId);
		}
		// Set before dismiss(), because dismiss runs the window's dismiss listener, which reads
		// this flag.
		popup.ignoreDismiss = true;
		popup.dismiss();
	}
}
