/*
 * Keeps the read alert keys as a set in memory and round-trips it through Gson into the
 * "alerts_marks" preferences, one JSON string per user. Callers load, mark with setRead, then
 * save; nothing persists until save.
 */
package com.zenrador.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrador.util.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The alerts the user has read, kept per user in the preferences.
 */
public class AlertsMarks {
	private Set<Integer> read = new HashSet<Integer>();

	public boolean isRead(int commHistKey) {
		return read.contains(commHistKey);
	}

	public void setRead(int commHistKey) {
		read.add(commHistKey);
	}

	public static AlertsMarks load(Context context, String user) {
		String json = context.getSharedPreferences("alerts_marks", Context.MODE_PRIVATE).getString(user, null);
		AlertsMarks marks = json == null ? null : AppUtils.getGson().fromJson(json, AlertsMarks.class);
		// A missing entry, or JSON Gson turns into null, yields an empty set rather than null.
		return marks == null ? new AlertsMarks() : marks;
	}

	public void save(Context context, String user) {
		SharedPreferences prefs = context.getSharedPreferences("alerts_marks", Context.MODE_PRIVATE);
		// apply writes in the background, so save does not block.
		prefs.edit().putString(user, AppUtils.getGson().toJson(this)).apply();
	}
}
