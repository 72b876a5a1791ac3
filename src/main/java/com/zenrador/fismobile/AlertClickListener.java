/*
 * Highlights the tapped row through the adapter first. It then casts the item at that position to
 * AlertInfo and passes it to the adapter's owner.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AlertInfo;

/**
 * Selects the alert's row and opens the alert.
 */
class AlertClickListener implements View.OnClickListener {
	final AlertListAdapter adapter;
	final int position;

	AlertClickListener(AlertListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setSelectedPosition(position);
		adapter.owner.openAlert((AlertInfo) adapter.getItem(position));
	}
}
