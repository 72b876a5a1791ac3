package com.zenrador.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the card dates of the server (yyyy-MM-dd) for display (MM/dd/yyyy).
 */
public class DateFormatUtils {

	/**
	 * An empty date gives null, so the row is left out; a date in another form is shown as it
	 * came.
	 */
	public static String formatDate(String date) {
		if (date == null || date.trim().isEmpty())
			return null;
		try {
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(
				new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
