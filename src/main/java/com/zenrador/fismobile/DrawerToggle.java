/*
 * Thin subclass of the support ActionBarDrawerToggle. The constructor passes the activity, drawer
 * layout, indicator image and both content descriptions to the parent unchanged.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The drawer toggle of the phone's side menu.
 */
class DrawerToggle extends ActionBarDrawerToggle {

	DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
	}
}
