/*
 * Holds a milestone's date, its color and two text lines: the title and the formatted date. Items
 * can be sorted by date with DATE_COMPARATOR. measure must run with the drawing Paint before
 * getLabelBounds holds real sizes. The panel rectangle is set and read from outside.
 */
package com.zenrador.fismobile.view;

import android.graphics.Paint;
import android.graphics.Rect;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * One dated milestone of GanttChart: its panel shows the title over the date.
 */
class GanttItem {
	static final Comparator<GanttItem> DATE_COMPARATOR = new Comparator<GanttItem>() {
		@Override
		public int compare(GanttItem lhs, GanttItem rhs) {
			return lhs.date.compareTo(rhs.date);
		}
	};

	final Date date;
	final int color;
	private final String[] lines;
	private final Rect labelBounds = new Rect();
	/**
	 * Null until setPanelRect is called.
	 */
	private Rect panelRect;

	GanttItem(Date date, String title, int color) {
		this.date = date;
		this.color = color;
		// The date line is formatted once, as month/day/four-digit year with Locale.US, so later
		// changes to the Date are not reflected in it.
		this.lines = new String[] { title, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date) };
	}

	long getTime() {
		return date.getTime();
	}

	/**
	 * Sizes the label: as wide as the widest line, one font spacing per line.
	 */
	void measure(Paint paint) {
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		labelBounds.set(0, 0, (int) Math.ceil(width), (int) Math.ceil(paint.getFontSpacing() * lines.length));
	}

	String[] getLines() {
		return lines;
	}

	/**
	 * Returns the live Rect itself, which measure updates in place.
	 */
	Rect getLabelBounds() {
		return labelBounds;
	}

	Rect getPanelRect() {
		return panelRect;
	}

	void setPanelRect(Rect panelRect) {
		this.panelRect = panelRect;
	}
}
