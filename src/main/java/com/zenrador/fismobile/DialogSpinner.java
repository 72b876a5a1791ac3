/*
 * Keeps the chosen position and at most one open dialog. open always dismisses any earlier dialog
 * before it shows a new one.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A drop-down built from a button and a SpinnerDialog: the button shows the chosen entry, and
 * open() lists the entries under the title. Subclasses react to a choice by overriding
 * setSelection.
 */
public class DialogSpinner {
	final Context context;
	final TextView button;
	final String title;
	private ListAdapter adapter;
	/**
	 * Stays -1 until setSelection is called. A position out of range is still stored, but the
	 * button text stays as it was.
	 */
	private int selectedPosition = -1;
	private SpinnerDialog dialog;

	public DialogSpinner(Context context, TextView button, String title) {
		this.context = context;
		this.button = button;
		this.title = title;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	/** Marks the entry as chosen and shows it on the button. */
	public void setSelection(int position) {
		selectedPosition = position;
		if (adapter instanceof BaseListAdapter) {
			((BaseListAdapter<?>) adapter).setSelectedPosition(position);
		}
		// Example: with 3 entries, a position of 3 or -1 changes the stored value and the adapter
		// highlight but not the button text.
		if (button != null && adapter != null && position >= 0 && position < adapter.getCount()) {
			button.setText(String.valueOf(adapter.getItem(position)));
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public boolean isOpen() {
		return dialog != null && dialog.isShowing();
	}

	public void open() {
		close();
		dialog = new SpinnerDialog(this, adapter);
		dialog.show();
	}

	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			// Dropping the reference makes isOpen return false and lets the next open build a
			// fresh dialog.
			dialog = null;
		}
	}
}
