/*
 * Base activity that builds a screen from a menu layout plus a subclass content layout, with a
 * navigation drawer on phones. onCreate marks the window secure and sets the phone or tablet menu
 * layout. It wires NavigationDrawerFragment when that layout is one of the two menu layouts and
 * the device is a phone. It then inflates getContentLayout into content_frame and registers a
 * screen on/off receiver. The drawer helpers find the DrawerLayout by id, and toggleDrawer also
 * caches it.
 */
package com.zenrador.fismobile;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenrador.util.ScreenStateReceiver;
import com.tasc_wealthcare.fismobile.R;

public abstract class DrawerActivity extends AppCompatActivity {
	
	private DrawerLayout drawerLayout;
	
	protected NavigationDrawerFragment drawerFragment;
	private BroadcastReceiver screenReceiver;
	
	/**
	 * Clears the field after unregistering, so a second call does nothing.
	 */
	protected void unregisterScreenReceiver() {
		
		if (screenReceiver != null) {
			
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
					
		}
		
	}
	
	/**
	 * Phone menu layouts must contain the navigation_drawer fragment and the drawer_layout view;
	 * on tablets drawerFragment stays null.
	 */
	private void initDrawerFragment() {
		
		if (FisApplication.isPhone()) {
			
			drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
			drawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout));
		
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private int getDrawerGravity() {
		
		int gravity = Gravity.LEFT;
		
		// Gravity.START only exists from API 14 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			
			gravity = Gravity.START;
			
		}
		
		return gravity;
		
	}
	
	/**
	 * Closes all drawers if the start drawer is open, otherwise opens it; does nothing when the
	 * layout has no drawer_layout.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void toggleDrawer() {
		
		if (drawerLayout == null) {
			
    		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    		
    	}

    	if (drawerLayout != null) {
    		
	    	int gravity = getDrawerGravity();
	    	
	    	if (drawerLayout.isDrawerOpen(gravity)) {
	    		
	    		drawerLayout.closeDrawers();
	
	      	} else {
	      		
	      		drawerLayout.openDrawer(gravity);
	      		
	      	}
	    	
    	}
    	
    }
	
	protected abstract int getContentLayout();
	
	protected boolean isDrawerOpen() {
		
		boolean isOpen;
		
    	// Unlike in toggleDrawer, this lookup is not cached.
    	if (drawerLayout == null) {
    		
    		DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
    		
    		isOpen = layout != null && layout.isDrawerOpen(getDrawerGravity());
    		
    	} else {
    		
    		isOpen = drawerLayout.isDrawerOpen(getDrawerGravity());
    		
    	}
        
        return isOpen;
        
    }
	
	protected void closeDrawer() {
		
		DrawerLayout drawerLayout;
		
    	if (this.drawerLayout == null) {
    		
    		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    		
    	} else {
    		
    		drawerLayout = this.drawerLayout;
    		
    	}

    	if (drawerLayout != null) {
    		
    		drawerLayout.closeDrawer(getDrawerGravity());
    		
    	}
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		
			if ("".equals("")) {
				
				// FLAG_SECURE keeps the window's content out of screenshots and off non-secure
				// displays.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			
			}
		
		}

		int menuLayout = this.getMenuLayout();

		setContentView(menuLayout);	
		
		// Drawer setup runs only for the two standard menu layouts.
		if (menuLayout == R.layout.activity_menu_layout || menuLayout == R.layout.activity_menu_layout_tablet) {
			
			initDrawerFragment();
			
		}
		
		int contentLayout = this.getContentLayout();
		
		// A content layout id of 0 or less means the subclass supplies none, and content_frame
		// stays as the menu layout defines it.
		if (contentLayout > 0) {
			
			ViewGroup parent = (ViewGroup) findViewById(R.id.content_frame);
	
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(contentLayout, null);
	
			parent.addView(layout);
			
		}
		
		// The receiver registered here stays registered until unregisterScreenReceiver is called.
		registerScreenReceiver();
		
	}
	
	protected int getMenuLayout() {	
		
		// Subclasses may override this; returning any other layout skips drawer setup in onCreate.
		return FisApplication.isPhone() ? R.layout.activity_menu_layout : R.layout.activity_menu_layout_tablet;
		
	}
	
	protected void registerScreenReceiver() {
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenStateReceiver();
		registerReceiver(screenReceiver, filter);
		
	}
	
}
