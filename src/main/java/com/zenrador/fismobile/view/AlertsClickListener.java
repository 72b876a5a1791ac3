/*
 * Forwards every click, whatever view was clicked, to AppUtils.openSection with the alerts section
 * id and the owning MainActivity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class AlertsClickListener implements View.OnClickListener {
    final MainActivity activity;

    AlertsClickListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View unused) {
        AppUtils.openSection(R.id.alerts, activity);
    }
}
