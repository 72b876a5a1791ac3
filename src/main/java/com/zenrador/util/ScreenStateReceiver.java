/*
 * On screen-off, writes a true SCREEN_OFF flag to the private SCREEN_PREFERENCES store. It never
 * writes false; clearing the flag is left to its reader.
 */
package com.zenrador.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records that the screen went off, so the next resume or touch of a signed-in screen returns to
 * sign-in (SessionActivity.handleScreenLock reads and clears the flag).
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			// apply() updates the in-memory preferences at once and writes to disk later, so a
			// reader in the same process sees the flag immediately.
			context.getSharedPreferences("SCREEN_PREFERENCES", Context.MODE_PRIVATE).edit()
					.putBoolean("SCREEN_OFF", true).apply();
		}
	}
}
