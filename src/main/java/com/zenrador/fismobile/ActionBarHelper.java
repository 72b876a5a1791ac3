/*
 * Thin wrapper over an AppCompat activity's support action bar. Both methods handle an activity
 * that has no action bar: setup does nothing and getActionBarView returns null.
 */
package com.zenrador.fismobile;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The activity's action bar with its custom view.
 */
public class ActionBarHelper {
    final AppCompatActivity activity;

    ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Shows the bar's custom view in place of the title. */
    public void setup() {
        ActionBar bar = activity.getSupportActionBar();
        // Together, the two flags put the custom view in place of the title area.
        // SessionActivity.applyActionBarSettings is where that view gets set.
        if (bar != null) {
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
        }
    }

    /** The custom view the bar shows, or null. */
    public View getActionBarView() {
        ActionBar bar = activity.getSupportActionBar();
        return bar == null ? null : bar.getCustomView();
    }
}
