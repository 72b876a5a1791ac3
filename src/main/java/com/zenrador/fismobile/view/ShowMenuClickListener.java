/*
 * Forwards every click on the menu button to the home activity's toggleDrawer, whichever view was
 * clicked.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * The home screen's menu button opens or closes the side menu.
 */
class ShowMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleDrawer();
    }
}
