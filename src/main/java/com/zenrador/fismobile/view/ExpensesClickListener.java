/*
 * Forwards every click, whatever view was clicked, to AppUtils.openSection with the main_expenses
 * section id and the owning MainActivity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ExpensesClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExpensesClickListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openSection(R.id.main_expenses, activity);
    }
}
