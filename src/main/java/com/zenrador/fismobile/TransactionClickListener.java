/*
 * Keeps the row position fixed when the listener is created and passes it, with true, to the
 * adapter's setSelectedPosition on each click.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * Selects a transaction row and opens its details.
 */
class TransactionClickListener implements View.OnClickListener {
	final TransactionAdapter adapter;
	final int position;

	TransactionClickListener(TransactionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setSelectedPosition(position, true);
	}
}
