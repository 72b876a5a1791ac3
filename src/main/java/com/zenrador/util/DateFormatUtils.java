/*
 * Thin wrapper that sends card dates through the three-argument DateUtils.formatDate.
 */
package com.zenrador.util;

/**
 * Formats the card dates of the server (yyyy-MM-dd) for display (MM/dd/yyyy).
 */
public class DateFormatUtils {

	/**
	 * An empty date gives null, so the row is left out; a date in another form is shown as it
	 * came.
	 */
	public static String formatDate(String date) {
		// Whitespace-only text counts as empty here, although the emptiness check in DateUtils
		// does not trim.
		if (date == null || date.trim().isEmpty())
			return null;
		return DateUtils.formatDate(date, null, date);
	}
}
