/*
 * Asks the server, off the main thread, whether the entered username is already known. It then
 * either reports the conflict or moves registration on to the questions step. onPreExecute reads
 * the device id and username on the main thread, and doInBackground uses only those copies.
 * handleValidationResult lets the fragment handle request errors with a retry callback wrapping
 * this task; otherwise it parses the reply into LogonResponseData.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.LogonRequest;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class ValidateUserTask extends AsyncTask<Void, Void, RequestResult> {
    private String deviceId;
    private String username;
    private Throwable error;
    final RegisterUserFragment fragment;

    protected ValidateUserTask(RegisterUserFragment h) {
        fragment = h;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress();

        deviceId = AppUtils.getDeviceId(fragment.getActivity());
        username = fragment.usernameEditText.getText();
    }

    protected RequestResult sendValidationRequest(Void... params) {
        RequestResult r = null;
        try {
            r = new LogonRequest(username,
                deviceId, true)
                .send();
            // The raw reply is logged only when one came back.
            if (r != null) {
                AppUtils.logInfo(fragment.tag, r.mMessage);
            }
        } catch (Throwable th) {
            error = th;
            // r may already hold a reply if logging threw, so it is cleared and only error
            // describes the failure.
            r = null;
        }

        return r;
    }

    protected void handleValidationResult(RequestResult logonResponse) {
        LogonErrorCallback callback = new LogonErrorCallback(this);
        // A true return means the fragment dealt with the error, so only progress is hidden; false
        // means logonResponse holds a reply to parse.
        if(fragment.handleRequestErrorWithCallback(error, logonResponse, callback)) {
            fragment.hideProgress();
        } else {
            LogonResponseData response = AppUtils.getGson().fromJson(logonResponse.mMessage, LogonResponseData.class);
            handleLogonResponse(response);
        }
    }

    /**
     * ActionName 6 shows the blocked-user error and ActionCode "NONE", in any case, shows the
     * user-exists error; both clear the email held by the activity. Any other reply stores the
     * email on the activity, fills enrollRequestData and opens the questions step.
     */
    private void handleLogonResponse(LogonResponseData response) {
        if (response.ActionName == 6) {
            //user blocked
            fragment.getActivityAs(RegisterFragmentActivity.class).setRegisterEmail(null);
            fragment.showError(fragment.getString(R.string.e_user_blocked));
            fragment.hideProgress();
        } else if  ("NONE".equalsIgnoreCase(response.ActionCode)) {
            //user exists
            fragment.getActivityAs(RegisterFragmentActivity.class).setRegisterEmail(null);
            fragment.showError(fragment.getString(R.string.e_user_exists));
            fragment.hideProgress();
        } else {
            // Progress covers the bundle build and screen switch, and the finally block hides it
            // whether or not they succeed.
            fragment.showProgress();
            fragment.getActivityAs(RegisterFragmentActivity.class).setRegisterEmail(fragment.emailEditText.getText());
            fragment.updateEnrollRequestData();
            try {
                Bundle requestBundle = fragment.getRequestBundle();
                fragment.getActivityAs(RegisterFragmentActivity.class)
                        .showQuestions(requestBundle);
            } catch (Exception e) {
                // Any exception from building the bundle or switching screens becomes an
                // internal-error message.
                fragment.showErrorRes(R.string.internal_error);
            } finally {
                fragment.hideProgress();
            }
        }
    }

    @Override
    protected RequestResult doInBackground(Void... params) {
        return sendValidationRequest(params);
    }

    @Override
    protected void onPostExecute(RequestResult logonResponse) {
        handleValidationResult(logonResponse);
    }
}
