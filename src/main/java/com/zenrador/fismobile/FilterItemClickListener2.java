package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the drop-down's list chooses that entry and closes the list.
 */
class FilterItemClickListener2 implements AdapterView.OnItemClickListener {
    final FilterDialog dialog;

    FilterItemClickListener2(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.host.setSelection(position);
        dialog.dismiss();
    }
}
