package com.zenrador.fismobile.view;

import com.tasc_wealthcare.fismobile.R;

/**
 * Supplies only the confirmation-method layout; every other behavior comes from BaseFragment2.
 */
public class ConfirmationMethodFragment2 extends BaseFragment2 {

    @Override
    protected int getLayoutId() {
        return R.layout.register_confirmation_method;
    }
}
