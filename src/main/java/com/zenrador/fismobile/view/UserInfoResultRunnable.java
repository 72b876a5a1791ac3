/*
 * Applies the user-info result of a one-time-token request for an ActionResponseHandler's fragment
 * and opens the next sign-in step for that handler's action type. After the guards, Gson parses
 * the message into UserInfo, and the action type picks the screen on SecureLogonFragmentActivity.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.UserInfo;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class UserInfoResultRunnable implements java.lang.Runnable {

    final ActionResponseHandler owner;
    final com.zenrador.data.RequestResult result;

    UserInfoResultRunnable(
            ActionResponseHandler handler, com.zenrador.data.RequestResult requestResult) {
        owner = handler;
        result = requestResult;
    }

    @Override
    public void run() {
        // Guards run in order: missing getActivity(), shared error handling, then an unsuccessful result.
        // Each one stops after clearing progress.
        if (owner.fragment.getActivity() == null) {
            owner.fragment.hideProgress();
            return;
        }
        if (com.zenrador.util.AppUtils.handleRequestError(
                owner.fragment.getHostActivity(), result)
        ) {
            owner.fragment.hideProgress();
            return;
        }
        if (!result.mSuccess) {
            owner.fragment.showRequestError(result);
            owner.fragment.hideProgress();
            return;
        }
        com.zenrador.data.UserInfo userInfo;
        try {
            // A parse failure shows the internal error, logs it and ends here.
            userInfo = AppUtils.getGson().fromJson(result.mMessage, UserInfo.class);
        } catch (Exception e) {
            owner.fragment.showError(owner.fragment.getString(R.string.internal_error));
            com.zenrador.util.AppUtils.logError(owner.fragment.tag,
                    "Error while parsing user info", e);
            owner.fragment.hideProgress();
            return;
        }
        // OTP_EMAIL and OOB_SMS share the select-confirmation screen and pass the action type on.
        // KBA sends the user info as a Serializable under "USER_INFO". Any other type, such as
        // QUESTIONS, shows the internal error and logs a warning.
        switch (owner.actionType) {
            case OTP_EMAIL:
            case OOB_SMS:
                owner.fragment.getActivityAs(com.zenrador.fismobile.view.SecureLogonFragmentActivity.class).showSelectConfirmation(
                        userInfo, owner.actionType);
                break;
            case KBA:
                Bundle state = new Bundle();
                state.putSerializable("USER_INFO", userInfo);
                owner.fragment.getActivityAs(com.zenrador.fismobile.view.SecureLogonFragmentActivity.class).showKbaQuestions(state);
                break;

            default:
                owner.fragment.showError(
                        owner.fragment.getString(R.string.internal_error));
                com.zenrador.util.AppUtils.logWarning(owner.fragment.tag, "Unknown action type");
                owner.fragment.hideProgress();
                break;
        }
        // Runs after every switch branch, so progress is cleared whichever screen opens.
        owner.fragment.hideProgress();
    }
}
