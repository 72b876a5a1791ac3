/*
 * Serves the tablet popup built in SessionActivity.onOptionsItemSelected. Entries must be
 * SideMenuItem, and each entry's menuId goes to AppUtils.openSection together with this activity.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.util.AppUtils;

/**
 * A tap on an entry of the tablet's popup menu opens the entry's section.
 */
class MenuItemListener implements AdapterView.OnItemClickListener {
    final SessionActivity activity;

    MenuItemListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SideMenuItem item = (SideMenuItem) parent.getItemAtPosition(position);
        AppUtils.openSection(item.menuId, activity);
    }
}
