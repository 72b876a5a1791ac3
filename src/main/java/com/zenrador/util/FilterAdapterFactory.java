/*
 * Contract between a filter list and its owner: the owner builds the list's adapter and then hears
 * back the position that was picked.
 */
package com.zenrador.util;

import android.widget.ListView;

import com.zenrador.fismobile.FilterAdapter;

import java.util.List;

/**
 * The owner of a filter list: it builds the list's adapter (its labels appended to entries) and
 * is told which filter was picked.
 */
public interface FilterAdapterFactory {

	FilterAdapter createFilterAdapter(ListView listView, List<String> entries);

	void onFilterSelected(int position);
}
