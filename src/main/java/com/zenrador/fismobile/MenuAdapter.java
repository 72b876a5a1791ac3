/*
 * Adapts side menu items into list rows of two kinds: tappable entries with an icon and title, and
 * disabled section titles. One row layout holds both forms, and getView shows the one matching the
 * item's viewType, so a recycled row can serve either kind.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<SideMenuItem> {
	
	private LayoutInflater inflater;

	public MenuAdapter(Context context, LayoutInflater inflater, List<SideMenuItem> items) {
		
		// The -1 resource is never inflated because getView builds every row itself.
		super(context, -1, items);
		this.inflater = inflater;
		
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// viewType must be 0 or 1 to match getViewTypeCount.
		return getItem(position).viewType;
	
	}
	
	@Override
	public int getViewTypeCount() {
	
		return 2;
	
	}
	
	@Override
	public boolean isEnabled(int position) {
		
		// Only menu entries respond to taps; section titles are disabled.
		return (getItemViewType(position) == 0);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			
			// Both sublayouts live in left_menu_item, so either type can reuse any row; the switch
			// below toggles their visibility.
			convertView = inflater.inflate(R.layout.left_menu_item, null);
			
		}
	
		SideMenuItem item = getItem(position);
		
		switch (getItemViewType(position)) {
		
			// Menu item
			case 0:
				convertView.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.titleLayout).setVisibility(View.GONE);		
				ImageView menuIcon = (ImageView) convertView.findViewById(R.id.menuIcon);
				menuIcon.setImageResource(item.iconResId);	
				TextView menuName = (TextView) convertView.findViewById(R.id.menuName);
				menuName.setText(item.title);
				
				// Save the menu item id
				convertView.setTag(item.menuId);
				
				break;
			
			// Section title
			case 1:
				convertView.findViewById(R.id.menuLayout).setVisibility(View.GONE);
				convertView.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
				TextView titleName = (TextView) convertView.findViewById(R.id.titleName);
				titleName.setText(item.title);
				break;
				
		}		
			
		return convertView;
		
	}
	
}
