/*
 * Generic base adapter that holds a list of items and the selected position, and picks a phone or
 * tablet row layout once when it is built. Subclasses supply getView and use layoutId, inflater,
 * flags and the highlight helpers. Constructors that take items call setItems after the shared
 * setup. getCount and getItem return 0 and null instead of failing when there are no items or a
 * position is out of range.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final int layoutId;
    protected Activity activity = null;
    private List<T> items;

    protected final LayoutInflater inflater;
    /**
     * Defaults to 0 when a constructor without flags is used; its meaning is left to subclasses.
     */
    protected int flags;

    /**
     * -1 matches no row, since positions start at 0.
     */
    protected int selectedPosition = -1;

    public BaseListAdapter(Activity activity, int layoutForPhone, int layoutForTablet) {
        this(activity, layoutForPhone, layoutForTablet, 0);
    }

    /**
     * Items stay null here until setItems is called; getCount then returns 0.
     */
    public BaseListAdapter(Activity activity, int layoutForPhone, int layoutForTablet, int flags) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = FisApplication.isPhone() ? layoutForPhone : layoutForTablet;
        this.flags = flags;
    }

    public BaseListAdapter(Activity activity, List<T> items, int layoutForPhone, int layoutForTablet) {
        this(activity, items, layoutForPhone, layoutForTablet, 0);
    }

    public BaseListAdapter(Activity activity, List<T> items, int layoutForPhone, int layoutForTablet, int flags) {
        // The shared setup runs first so the inflater and layout are ready before setItems calls
        // notifyDataSetChanged.
        this(activity, layoutForPhone, layoutForTablet, flags);
        setItems(items);
    }

    protected List<T> getItems() {
        return items;
    }

    /**
     * Does not notify; the change shows when the rows are next redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * A null view is ignored, and on phones nothing changes.
     */
    protected void highlightRow(View v) {
        if (v != null) {
            if (!FisApplication.isPhone()) {
                v.setBackgroundResource(R.color.listview_item_even_bg);
                setSelectionMarker(v, true);
            }
        }
    }

    protected void setSelectionMarker(View v, boolean visible) {
        View selectionMarker = v.findViewById(R.id.selection_marker);
        if (selectionMarker != null) {
            if (visible) {
                selectionMarker.setVisibility(View.VISIBLE);
            } else {
                selectionMarker.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty ArrayList; any other list is kept as passed, so the caller
        // and the adapter share it.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null when items is null or the position is out of range, e.g. position 5 of a
        // 3-item list, where List.get throws and the exception is swallowed.
        T r = null;
        try {
            if (items != null) {
                r = items.get(position);
            }
        } catch (Exception ex) {
            // position out of range: return null
        }
        return r;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



}
