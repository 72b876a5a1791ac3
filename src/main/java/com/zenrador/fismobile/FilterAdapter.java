/*
 * Lists filter labels as clickable rows, one per label, each wired to a FilterItemClickListener
 * for its position. The adapter keeps the filter factory, an optional Callback set through
 * setFilterListener, and an optional background color applied to every row.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrador.fismobile.view.BaseActivity;
import com.zenrador.util.Callback;
import com.zenrador.util.FilterAdapterFactory;
import com.tasc_wealthcare.fismobile.R;

public class FilterAdapter extends BaseAdapter {

	FilterAdapterFactory filters;
	Callback listener;
	private final BaseActivity host;
	private String[] labels;
	private int backgroundColor;
	/**
	 * Static and reassigned by each constructor, so all instances share the most recently created
	 * inflater.
	 */
	private static LayoutInflater inflater = null;

	public FilterAdapter(BaseActivity owner, FilterAdapterFactory filterBank, String[] labels) {
		this(owner, filterBank, labels, 0);
	}

	public FilterAdapter(BaseActivity owner, FilterAdapterFactory filterBank, String[] labels, int backgroundColor) {
		// A color of 0 leaves the row layout's own background.
		this.backgroundColor = backgroundColor;
		filters = filterBank;
		host = owner;
		this.labels = labels;
		inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setFilterListener(Callback newListener) {
		listener = newListener;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int p) {
		// Items are the positions themselves; labels are read by position in getView.
		return p;
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (convertView == null) {
			v = inflater.inflate(R.layout.filter_item, null);
		}

		if (backgroundColor != 0) {
			v.setBackgroundColor(backgroundColor);
			v.invalidate();
		}

		TextView filterName = (TextView) v.findViewById(R.id.filter_name);
		filterName.setText(labels[position]);

		// A new listener is attached on each bind, so recycled rows always carry their current
		// position.
		v.setOnClickListener(new FilterItemClickListener(this, position));

		return v;
	}

}
