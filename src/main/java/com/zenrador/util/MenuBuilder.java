/*
 * Builds the side-menu entries in three sections, each opened by a title entry with -1 for its
 * icon and id. The claims entry is added only for users who have one of two access rights; the
 * other entries are always added.
 */
package com.zenrador.util;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SideMenuItem;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {

    // first argument: 1 = section title without icon, 0 = regular entry
    public static List<SideMenuItem> createMenuItems() {

        // Up to 15 entries are added, or 14 without claims; the capacity only presizes the list,
        // which grows past it if needed.
        final List<SideMenuItem> result = new ArrayList<SideMenuItem>(14);

        result.add(new SideMenuItem(1, -1, R.string.menu_main, -1));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_accounts,
                R.string.menu_accounts, R.id.account));
        // Claims appears when either access right 2 or access right 1 is granted.
        if(FisApplication.getInstance().hasAccess(2)
		|| FisApplication.getInstance().hasAccess(1)) {
		    result.add(new SideMenuItem(0, R.drawable.ic_menu_claims,
		    	           R.string.menu_claims, R.id.claims));
		}
        result.add(new SideMenuItem(0, R.drawable.ic_menu_expenses,
                R.string.menu_expenses, R.id.main_expenses));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_cards,
                R.string.menu_cards, R.id.cards));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_profile,
                R.string.menu_profile, R.id.profile));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_alerts,
                R.string.menu_alerts, R.id.alerts));

        // The second section starts here, with contact, about, rate and privacy entries under its
        // title.
        result.add(new SideMenuItem(1, -1, R.string.menu_contacts, -1));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_contacts,
                R.string.menu_contact_us, R.id.contact_us));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_about,
                R.string.menu_about_us, R.id.about_us));
		result.add(new SideMenuItem(0, R.drawable.ic_menu_rate_app,
				R.string.menu_rate, R.id.rate_app));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_privacy,
                R.string.menu_privacy, R.id.privacy));

        // The last section holds the clear-saved-id and logout actions.
        result.add(new SideMenuItem(1, -1, R.string.menu_actions, -1));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_clear_id,
                R.string.menu_clear_id, R.id.clear_saved_id));
        result.add(new SideMenuItem(0, R.drawable.ic_menu_logout,
                R.string.menu_logout, R.id.logout));

        return result;
    }
}
