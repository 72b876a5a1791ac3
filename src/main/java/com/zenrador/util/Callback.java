/*
 * One interface serves both as a view click handler and as a dialog's finish action, and both of
 * its defaults do nothing.
 */
package com.zenrador.util;

import android.view.View;

/**
 * An action handed to a dialog or a list. Dialogs run it through onDone(); by default that is
 * onClick with no view, so an implementation overrides whichever of the two fits it.
 */
public interface Callback extends View.OnClickListener {

	default void onDone() {
		// The view is null here, so an onClick override reached through onDone must not use its
		// argument.
		onClick(null);
	}

	@Override
	default void onClick(View v) {
	}
}
