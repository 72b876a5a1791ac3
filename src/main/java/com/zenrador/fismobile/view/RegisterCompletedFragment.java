/*
 * The final registration step. Pressing next signs in with the password kept in enrollRequestData,
 * and this fragment receives errors through onError. Cancel clears the session and closes the
 * activity.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;

import com.zenrador.data.ErrorInfo;
import com.zenrador.util.AppUtils;
import com.zenrador.util.ErrorListener;
import com.tasc_wealthcare.fismobile.R;

public class RegisterCompletedFragment extends RegisterStepFragment implements
        ErrorListener {
    @Override
    public String getTitle() {
        return getString(R.string.secure_authentication_setup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_completed;
    }

    @Override
    protected void onNext() {
        showProgress();
        signIn(enrollRequestData.password, false, this);
    }

    @Override
    protected boolean isLastStep() {
        return true;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater) {
        prepareView();

    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Progress shown in onNext is hidden before the error text appears, so the screen is
        // usable again.
        hideProgress();
        showError(AppUtils.getErrorMessage(errorInfo.mThrowable));
    }

    @Override
    protected void onCancel() {
        AppUtils.clearSession(getActivity());
        getActivity().finish();
    }

}
