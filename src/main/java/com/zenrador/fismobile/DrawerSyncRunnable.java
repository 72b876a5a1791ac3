/*
 * Holds the fragment and, when run, calls syncState on its drawerToggle, so that toggle must
 * already be set.
 */
package com.zenrador.fismobile;

/**
 * Brings the drawer indicator in line with the drawer's state once the layout has run.
 */
class DrawerSyncRunnable implements Runnable {
	final NavigationDrawerFragment fragment;

	DrawerSyncRunnable(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.drawerToggle.syncState();
	}
}
