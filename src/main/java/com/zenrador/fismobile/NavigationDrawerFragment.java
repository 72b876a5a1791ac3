/*
 * Supplies the drawer's menu list and connects it to a DrawerLayout. onCreateView inflates the
 * ListView, and setUp must come after it. setUp creates the drawer toggle with the menu icon,
 * posts a DrawerSyncRunnable to the layout's queue, fills the list from MenuBuilder and attaches
 * the item click listener. Options-item clicks and configuration changes are passed to the toggle.
 */
package com.zenrador.fismobile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.util.MenuBuilder;
import com.tasc_wealthcare.fismobile.R;

public class NavigationDrawerFragment extends Fragment {

	ActionBarDrawerToggle drawerToggle;
	FragmentActivity activity;

	DrawerLayout drawerLayout;
	private ListView drawerList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Drawer
		drawerList = (ListView) inflater.inflate(R.layout.slider_menu, null);

		return drawerList;
	}

	public void setUp(DrawerLayout drawerLayout) {

		activity = this.getActivity();
		this.drawerLayout = drawerLayout;
		drawerToggle = new DrawerToggle(this, activity, this.drawerLayout, R.drawable.ic_menu, R.string.empty, R.string.empty);

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		this.drawerLayout.setDrawerListener(drawerToggle);

		// Posting defers the runnable to a later pass of the UI thread's message queue instead of
		// running it during setup.
		this.drawerLayout.post(new DrawerSyncRunnable(this));

		drawerList.setAdapter(new MenuAdapter(activity, activity.getLayoutInflater(), MenuBuilder.createMenuItems()));

		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes the home-button taps that open or close the drawer; everything else
		// falls through to the default handling.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Without this call, the fragment receives no onOptionsItemSelected calls.
		setHasOptionsMenu(true);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);

	}
}
