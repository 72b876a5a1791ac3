/*
 * Wraps MultiLineReceiptsView.rebuild as a Runnable, so the rebuild can be handed to code that
 * takes runnables.
 */
package com.zenrador.fismobile.view;

class RebuildRunnable implements Runnable {
	final MultiLineReceiptsView view;

	RebuildRunnable(MultiLineReceiptsView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.rebuild();
	}
}
