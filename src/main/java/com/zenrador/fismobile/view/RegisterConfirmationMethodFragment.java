/*
 * Registration step shown with register_confirmation_method and opened by
 * SecureAuthSetupFragment's Next. Its own Next is RegisterStepFragment's default.
 */
package com.zenrador.fismobile.view;

import com.tasc_wealthcare.fismobile.R;

/**
 * Supplies only the confirmation-method layout; every other behavior comes from RegisterStepFragment.
 */
public class RegisterConfirmationMethodFragment extends RegisterStepFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.register_confirmation_method;
    }
}
