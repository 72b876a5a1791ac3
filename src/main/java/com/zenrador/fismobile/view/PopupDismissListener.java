/*
 * Dismiss listener that clears the summary fragment's popupWindow reference, so the fragment no
 * longer holds a popup that has closed.
 */
package com.zenrador.fismobile.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ExpenseSummaryFragment fragment;

	PopupDismissListener(ExpenseSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.popupWindow = null;
	}
}
