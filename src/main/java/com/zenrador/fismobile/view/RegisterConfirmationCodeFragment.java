/*
 * Registration step shown with the register_confirmation_code layout. Next, title and error
 * handling are all inherited unchanged.
 */
package com.zenrador.fismobile.view;

import com.tasc_wealthcare.fismobile.R;

/**
 * Supplies only the confirmation-code layout; every other behavior comes from RegisterStepFragment.
 */
public class RegisterConfirmationCodeFragment extends RegisterStepFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.register_confirmation_code;
    }

}
