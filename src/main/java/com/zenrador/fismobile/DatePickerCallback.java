/*
 * Implemented by whoever opens a DatePickerDialog. DatePickerOkListener calls it when OK is
 * pressed.
 */
package com.zenrador.fismobile;

import java.util.Calendar;

/**
 * Receives the date picked in a DatePickerDialog; returning false keeps the dialog open.
 */
public interface DatePickerCallback {
	boolean onDateSelected(Calendar date);
}
