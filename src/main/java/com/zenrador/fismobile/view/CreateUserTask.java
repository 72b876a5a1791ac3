/*
 * Runs the create-user call off the main thread for RegisterUserFragment and handles the outcome
 * on the main thread. onPreExecute shows progress. doInBackground sends the request and keeps any
 * thrown error in a field, which onPostExecute reads together with the result. A failed reply
 * whose server Id is 12046 switches to a password validation request. Otherwise progress is hidden
 * and the fragment's error handling runs, and a Status of 0 records the enrollment data and opens
 * the questions step.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;

import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.data.communication.CreateUserResponse;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.transport.CreateUserCall;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.transport.ValidatePasswordRequest;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class CreateUserTask extends AsyncTask<CreateUserRequest, Void, RequestResult> {
    /**
     * Written in doInBackground when the call throws and read in onPostExecute, which AsyncTask
     * runs after it.
     */
    private Throwable error;
    final RegisterUserFragment fragment;

    CreateUserTask(RegisterUserFragment fragment) {
        this.fragment = fragment;
    }

    private boolean isRegistrationInProgress(ErrorInfo e) {
        boolean result = false;
        // Any failure to parse the throwable into a ServerResponse leaves the result false, so an
        // unreadable error is handled as an ordinary failure.
        if (e != null && e.mThrowable != null) {
            try {
                ServerResponse response = ServerResponse.create(e.mThrowable);
                result = response.Id == 12046;
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress();
    }

    protected RequestResult sendCreateUserRequest(CreateUserRequest... request) {
        RequestResult r = null;
        try {
            // Only the first request is sent; when send throws, r stays null and the throwable is
            // kept in error.
            r = new CreateUserCall(request[0]).send();
        } catch (Throwable th) {
            error = th;
        }

        return r;
    }

    protected void handleCreateUserResult(RequestResult createUserResult) {
        // Stays false when the call threw, because createUserResult is then null; the error ==
        // null test comes first, so mSuccess is not read in that case.
        boolean registrationInProgress = false;

        // It means that the server error can be related to the registration in progress
        if (error == null && !createUserResult.mSuccess) {
            registrationInProgress = isRegistrationInProgress(createUserResult.mErrorInfo);
        }

        if (registrationInProgress) {
            // Progress stays visible on this path while the fragment sends the entered password to
            // the server with the callback stored on it.
            fragment.validationCallback = new ValidationCallback(fragment);
            fragment.sendRequest(new ValidatePasswordRequest(fragment.passwordEditText.getText()),
                    fragment.validationCallback);
        } else {
            fragment.hideProgress();

            // The reply body is parsed only when handleRequestError returns false.
            if (!fragment.handleRequestError(error, createUserResult)) {
                CreateUserResponse response = AppUtils.getGson().fromJson(createUserResult.mMessage, CreateUserResponse.class);
                // Status 0 is the success path: enrollRequestData is created if absent, filled
                // from the form, given the action type from Response.ActionName, and bundled for
                // the questions step.
                if (response.Status == 0) {
                    if (fragment.enrollRequestData == null) {
                        fragment.enrollRequestData = new EnrollRequestData();
                    }
                    fragment.updateEnrollRequestData();
                    fragment.enrollRequestData.secureLogonActionType = SecureLogonActionType.fromInt(response.Response.ActionName);
                    fragment.getActivityAs(RegisterFragmentActivity.class).showQuestions(fragment.getRequestBundle());
                } else {
                    // Any other status shows a server-error message whose retry callback wraps
                    // this task, and logs the raw reply.
                    CreateUserErrorCallback retry = new CreateUserErrorCallback(this);
                    fragment.showMessage(fragment.getString(R.string.internal_server_error), retry);
                    AppUtils.logError(fragment.tag,
                            "enroll request status != OK " + createUserResult.mMessage);
                }
            }

        }
    }

    @Override
    protected RequestResult doInBackground(CreateUserRequest... requests) {
        return sendCreateUserRequest(requests);
    }

    @Override
    protected void onPostExecute(RequestResult createUserResult) {
        handleCreateUserResult(createUserResult);
    }
}
