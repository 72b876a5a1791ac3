/*
 * Converts between text, Date and Calendar. Parsing tries the "/Date(ms)/" form first, then each
 * pattern strictly and in order, and all formatting uses Locale.US. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads. A failed parse surfaces as null,
 * which the formatDate variants turn into the original text, an empty string or a value the caller
 * chooses.
 */
package com.zenrador.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as the app shows them (display, "MM/dd/yyyy") and as the server sends and takes them
 * (storage, "yyyy-MM-dd'T'HH:mm:ss"). Parsing also takes "yyyy-MM-dd" and the "/Date(ms)/" form.
 */
public class DateUtils {
	private static final String DISPLAY = "MM/dd/yyyy";
	private static final String STORAGE = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Order matters. parse(String) does not have to consume the whole text, so "yyyy-MM-dd" would
	 * accept a storage string and drop its time; trying STORAGE first keeps the time.
	 */
	private static final String[] PATTERNS = { STORAGE, "yyyy-MM-dd", DISPLAY };
	/**
	 * Group 1 holds milliseconds since the epoch and may be negative. Group 2, an optional
	 * four-digit offset, is matched but never used.
	 */
	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** The date in any of the known forms, or null. */
	public static Date parseDate(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		text = text.trim();
		Matcher json = JSON_DATE.matcher(text);
		if (json.matches()) {
			// The offset is ignored, so the millisecond count alone fixes the instant. A digit run
			// too long for a long throws NumberFormatException here instead of giving null.
			return new Date(Long.parseLong(json.group(1)));
		}
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// into the next year.
			format.setLenient(false);
			try {
				return format.parse(text);
			} catch (ParseException e) {
				// next form
			}
		}
		return null;
	}

	/**
	 * Null, empty or unparseable text gives null; anything else gives a Calendar in the default
	 * time zone set to the parsed instant.
	 */
	public static Calendar parseCalendar(CharSequence text) {
		Date date = text == null ? null : parseDate(text.toString());
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** Like parseCalendar, but text that is no date throws. */
	public static Calendar parseDisplayDate(CharSequence text) throws ParseException {
		Calendar calendar = parseCalendar(text);
		if (calendar == null) {
			// The error offset is always 0, because the failing position is not known.
			throw new ParseException("Not a date: " + text, 0);
		}
		return calendar;
	}

	public static String formatDate(Calendar calendar) {
		// A null calendar throws here, unlike the Date overload, which gives an empty string.
		return format(calendar.getTime(), DISPLAY);
	}

	public static String formatDate(Date date) {
		return date == null ? "" : format(date, DISPLAY);
	}

	/** The display form of a date in any known form; other text is kept as it is. */
	public static String formatDate(String text) {
		Date date = parseDate(text);
		// Null text gives an empty string rather than null.
		return date == null ? (text == null ? "" : text) : format(date, DISPLAY);
	}

	/** The display form, or ifEmpty for no text and ifInvalid for text that is no date. */
	public static String formatDate(String text, String ifEmpty, String ifInvalid) {
		// isEmpty does not trim, so text such as "  " goes on to parseDate, is trimmed to nothing,
		// matches no form and gives ifInvalid.
		if (TextUtils.isEmpty(text)) {
			return ifEmpty;
		}
		Date date = parseDate(text);
		return date == null ? ifInvalid : format(date, DISPLAY);
	}

	/** Typed date text in its display form ("1/2/2024" gives "01/02/2024"); other text trimmed. */
	public static String normalizeDate(String text) {
		Date date = parseDate(text);
		// text must not be null, because trim is called on it when parsing fails.
		return date == null ? text.trim() : format(date, DISPLAY);
	}

	public static String formatStorageDate(Calendar calendar) {
		return format(calendar.getTime(), STORAGE);
	}

	/** A date in any known form in the storage form; other text is kept as it is. */
	public static String toStorageDate(String text) {
		Date date = parseDate(text);
		// Null text comes back as null.
		return date == null ? text : format(date, STORAGE);
	}

	/** Date and time of an alert. */
	public static String format(String text) {
		Date date = parseDate(text);
		// Adds the 12-hour time with AM/PM, so a date parsed without a time shows 12:00 AM.
		return date == null ? (text == null ? "" : text) : format(date, DISPLAY + " hh:mm a");
	}

	/** Today at midnight. */
	public static Calendar today() {
		Calendar today = Calendar.getInstance();
		// Rebuilt from year, month and day alone, so every time field is zero.
		return toCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	/** The day at midnight; month counts from 0, as the date picker gives it. */
	public static Calendar toCalendar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time of day and milliseconds that getInstance filled in, which
		// set(year, month, day) would otherwise keep.
		calendar.clear();
		// Not strict: month 12 rolls into January of the next year.
		calendar.set(year, month, day);
		return calendar;
	}
}
