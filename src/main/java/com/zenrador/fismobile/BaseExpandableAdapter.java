/*
 * Shared base for expandable lists in which each item is one group. The child methods fall back to
 * the group's item, and subclasses supply the child counts and the views.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Expandable list over items of one type: one group per item, its row inflated from
 * groupLayoutId; subclasses give the children. selectedPosition is the chosen group, -1 for none.
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {
	protected final Context context;
	protected final LayoutInflater inflater;
	protected final int groupLayoutId;
	/**
	 * Subclasses set it. reset puts it back to -1 and redraws the list.
	 */
	protected int selectedPosition = -1;
	private List<T> items;

	public BaseExpandableAdapter(Context context, List<T> items, int groupLayoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.groupLayoutId = groupLayoutId;
	}

	protected List<T> getItems() {
		return items;
	}

	/**
	 * Sends no notification, so the list redraws only when the caller calls notifyDataSetChanged.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	/** Forgets the chosen group. */
	public void reset() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null list counts as empty, so the view shows no groups.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every child maps to its group's item. Subclasses tell children apart by childPosition.
		return getGroup(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and positions shift when the list changes, so the ids are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
