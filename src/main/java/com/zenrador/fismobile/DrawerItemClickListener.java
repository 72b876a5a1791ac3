/*
 * The drawer's entries must be SideMenuItem, or the cast fails. All drawers close before
 * AppUtils.openSection receives the entry's menuId and the fragment's activity.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.util.AppUtils;

/**
 * A tap on a drawer entry closes the drawer and opens the entry's section.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final NavigationDrawerFragment fragment;

	DrawerItemClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SideMenuItem item = (SideMenuItem) parent.getItemAtPosition(position);
		fragment.drawerLayout.closeDrawers();
		AppUtils.openSection(item.menuId, fragment.activity);
	}
}
