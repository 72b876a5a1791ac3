/*
 * Handles a validation reply for the fragment held by its ValidationCallback. A successful reply
 * whose body is "true", in any case, starts ValidateUserTask, and any other successful body shows
 * a server error. A failed reply is reduced to a numeric code and mapped either to a message or to
 * the locked-account screen.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.InvalidAnswerException;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ValidationResultRunnable implements Runnable {

    final ValidationCallback handler;
    final RequestResult result;
    ValidationResultRunnable(ValidationCallback h, RequestResult result) {
        handler = h;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.mSuccess) {
            boolean isValid = "true".equalsIgnoreCase(result.mMessage);
            if (isValid) {
                // ValidateUserTask shows progress itself, so progress is not hidden on this path.
                new ValidateUserTask(handler.fragment).execute();
            } else {
                AppUtils.logInfo(handler.fragment.tag, "Validation request: server respond " + result.mMessage);
                handler.fragment.showMessageRes(R.string.server_error);
                handler.fragment.hideProgress();
            }
        } else { // Handle the error
            // Stays 0 when the error cannot be read, including a null mErrorInfo whose access
            // throws, which ends in the default server-error message.
            int errorCode = 0;
            try {

                Throwable th = result.mErrorInfo.mThrowable;
                // A 500 whose message contains "Invalid User ID" becomes 12002 and a 401 becomes
                // 12046; any other response code, such as a 500 without that text, reaches the
                // switch unchanged and falls to the default.
                if (th instanceof InvalidAnswerException) {
                    InvalidAnswerException invEx = (InvalidAnswerException) th;
                    errorCode = invEx.getResponseCode();
                    if (errorCode == 500) {
                        String message = invEx.getResponseMessage();
                        if (!TextUtils.isEmpty(message)
                                && message.contains("Invalid User ID")) {
                            errorCode = 12002;
                        }
                    } else if (errorCode == 401) {
                        errorCode = 12046;
                    }
                } else {
                    // Other throwables are parsed as a ServerResponse, and its Id is used as the
                    // code.
                    ServerResponse response = ServerResponse.create(result.mErrorInfo.mThrowable);
                    errorCode = response.Id;
                }

            } catch (Exception ignore) {
            }

            AppUtils.logInfo(handler.fragment.tag, "Validation request: error code = " + errorCode);

            switch (errorCode) {
                case 12002:
                    handler.fragment.showMessageRes(R.string.invalid_user_id);
                    break;
                case 12003:
                    handler.fragment.showMessageRes(R.string.invalid_password);
                    break;
                case 12010:
                case 12011:
                    // Both 12010 and 12011 open the locked-account screen on the host activity
                    // instead of showing a message.
                    handler.fragment.getHostActivity().showLockedAccount();
                    break;
                case 12046:
                    handler.fragment.showMessageRes(R.string.error_registration_started);
                    break;
                default:
                    handler.fragment.showMessageRes(R.string.server_error);
                    break;
            }
            // Progress is hidden after every error branch, the locked-account one included.
            handler.fragment.hideProgress();
        }
    }
}
