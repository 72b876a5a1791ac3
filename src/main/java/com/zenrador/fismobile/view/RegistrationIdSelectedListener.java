/*
 * Keeps the registration id field's input mode in step with the spinner. Selecting the string
 * equal, ignoring case, to the first registrationIds entry switches the field to employer id, and
 * any other string switches it to card number. Non-string items are ignored, and the keyboard is
 * hidden first.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.AdapterView;

import com.tasc_wealthcare.fismobile.R;

class RegistrationIdSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterUserFragment fragment;

    RegistrationIdSelectedListener(RegisterUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Object s = fragment.registrationIdSpinner.getItemAtPosition(position);
        if (s instanceof String) {
            String selected = (String) s;
            fragment.hideKeyboard();
            if (fragment.getResources().getStringArray(R.array.registrationIds)[0].equalsIgnoreCase(selected)) {
                fragment.registrationIdEditText.switchToEmployerId();
            } else {
                fragment.registrationIdEditText.switchToCardNumber();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
