/*
 * List adapter of plain strings for a picker. Every row uses the filter_item layout, shows its
 * string in filter_name, and shows a checkmark only on the adapter's selectedPosition.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.fismobile.BaseListAdapter;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

public class PickerAdapter extends BaseListAdapter<String> {
   
   public PickerAdapter(Activity context, List<String> names) {
      super(context, names, R.layout.filter_item, R.layout.filter_item);
   }

   /**
    * Returns -1 when there are no items or the item is absent.
    */
   public int indexOfItem(String item) {
      return getItems() == null ? -1 : getItems().indexOf(item);
   }
   
   @Override
   public View getView(int position, View view, ViewGroup parent) {
      // A recycled row is reused as it is. Only a missing view is inflated, and it is inflated
      // without a parent.
      if (view == null)
         view = inflater.inflate(layoutId, null);

      assert view != null;
      // The checkmark's visibility is set on every bind, so a recycled row never keeps the
      // checkmark of the row it last showed.
      view.findViewById(R.id.checkmark).setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
      ((TextView)view.findViewById(R.id.filter_name)).setText(getItem(position));

      return view;
   }
}
