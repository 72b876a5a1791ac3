/*
 * Runnable that tells the transaction adapter its data changed, so the list redraws from the rows
 * already parsed into it.
 */
package com.zenrador.fismobile.view;

import com.zenrador.fismobile.FisApplication;

/**
 * Redraws the transactions list once its rows are parsed. On tablets a full reload also opens the
 * selected row's details in the other pane.
 */
class ListRefreshRunnable implements Runnable {
	final RecentTransactionsFragment fragment;
	final boolean reloadAll;

	ListRefreshRunnable(RecentTransactionsFragment fragment, boolean reloadAll) {
		this.fragment = fragment;
		this.reloadAll = reloadAll;
	}

	@Override
	public void run() {
		fragment.transactionAdapter.notifyDataSetChanged();
		// The saved row is reselected only after a full reload, only on a non-phone layout, and
		// only while selectedItem is below the adapter's count. For example, selectedItem 5 with 3
		// rows is skipped rather than given an out-of-range position.
		if (reloadAll && !FisApplication.isPhone() && fragment.selectedItem < fragment.transactionAdapter.getCount()) {
			fragment.transactionAdapter.setSelectedPosition(fragment.selectedItem, false);
		}
	}
}
