/*
 * When run, moves the expenses fragment's expandable list selection to its first group, at
 * position 0.
 */
package com.zenrador.fismobile.view;

class SelectFirstGroupRunnable implements Runnable {
	final ExpensesFragment fragment;

	SelectFirstGroupRunnable(ExpensesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.expandableListView.setSelectedGroup(0);
	}
}
