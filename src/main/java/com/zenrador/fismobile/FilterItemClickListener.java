/*
 * The choice reaches the filters' owner before onDone, so the filter is applied by the time the
 * dialog closes. A null listener skips only the closing step.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * A tap on a filter passes its position to the filters' owner, then tells the adapter's listener
 * (the dialog, which closes).
 */
class FilterItemClickListener implements View.OnClickListener {
	final FilterAdapter adapter;
	final int position;

	FilterItemClickListener(FilterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.filters.onFilterSelected(position);
		if (adapter.listener != null) {
			adapter.listener.onDone();
		}
	}
}
