/*
 * Shows a list of filter choices in a dialog and closes itself when the adapter reports a choice.
 * In onCreate the FilterAdapterFactory builds the adapter for the list view. The dialog registers
 * itself as the adapter's filter listener, so the adapter's onDone call is what dismisses it.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.zenrador.fismobile.FilterAdapter;
import com.zenrador.util.Callback;
import com.zenrador.util.FilterAdapterFactory;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;

public class FilterDialog extends Dialog implements Callback {
   private FilterAdapterFactory filterSource;
   
   public FilterDialog(Context context, int theme, FilterAdapterFactory source) {
      super(context, theme);
      this.filterSource = source;
   }
   
   /**
    * Without an explicit theme the dialog uses the no-title dialog style.
    */
   public FilterDialog(Context context, FilterAdapterFactory source) {
      this(context, R.style.FIS_Dialog_NoTitle, source);
   }

   @Override public void onDone() {
      dismiss();
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.filter_dialog);
      
      ListView listView = (ListView) findViewById(R.id.filter_listview);
      ArrayList<String> listItems = new ArrayList<String>();
      FilterAdapter adapter = filterSource.createFilterAdapter(listView, listItems);
      adapter.setFilterListener(this);
      listView.setAdapter(adapter);
   }
}
