/*
 * Explanation step of registration. initView fills the data before onViewCreated asks for the
 * description, so the SMS or e-mail text can depend on the secure-logon type. Next sends no
 * request: it opens the confirmation-method step with the same data.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrador.data.SecureLogonActionType;
import com.tasc_wealthcare.fismobile.R;

/**
 * Says how the new account's phone or e-mail is confirmed (a one-time code), then goes on to
 * the confirmation method.
 */
public class SecureAuthSetupFragment extends RegisterStepFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.register_secure_auth_setup;
	}

	@Override
	protected void initView(View view, LayoutInflater inflater) {
		prepareView();
	}

	@Override
	public String getDescription(Context context) {
		// Every type other than OOB_SMS, OTP_EMAIL included, gets the e-mail text.
		return context.getString(enrollRequestData.secureLogonActionType == SecureLogonActionType.OOB_SMS
				? R.string.secure_auth_setup_sms : R.string.secure_auth_setup_email);
	}

	@Override
	protected void onNext() {
		getActivityAs(RegisterFragmentActivity.class)
				.openFragmentByName("REGISTER_CONFIRMATION_METHOD_FRAGMENT", getRequestBundle(), true);
	}
}
