/*
 * ArrayAdapter with nothing added; the three-argument constructor expects the layout to be a
 * TextView, which shows each string.
 */
package com.zenrador.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over plain strings.
 */
class StringSpinnerAdapter extends ArrayAdapter<String> {

	StringSpinnerAdapter(Context context, int layoutId, List<String> items) {
		super(context, layoutId, items);
	}
}
