/*
 * Handles the server's reply to submitted knowledge-based answers for a KbaAnswerHandler, acting
 * on that handler's fragment. run takes one of three paths. It drops the result when the fragment
 * has no activity or the result is stale. It offers a retry dialog when the request failed.
 * Otherwise it parses the status JSON and either moves on, shows an expiry alert, or shows the
 * incorrect-answer dialog. Every path hides the progress indicator.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.KBAAnswersStatusResponseData;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

class KbaAnswerResponseTask implements Runnable {
    final KbaAnswerHandler callback;
    final RequestResult result;

    KbaAnswerResponseTask(KbaAnswerHandler callback, RequestResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The activity check comes first, so none of the later UI calls run on a detached
        // fragment.
        if (callback.fragment.getActivity() == null || AppUtils.isStale(callback.fragment.getHostActivity(), result)) {
            callback.fragment.hideProgress();
        } else if (!result.mSuccess) {
            String errorText = callback.fragment.getErrorMessage(result);
            // The retry callback gets this task, so it has access to the original handler and
            // result.
            callback.fragment.showRetryDialog(errorText, new KbaAnswersRetryCallback(this));
            callback.fragment.hideProgress();
        } else {
            try {
                // A malformed body throws, and an empty body makes Gson return null, which throws
                // on the next line; both end in the catch block.
                KBAAnswersStatusResponseData answerResponse = AppUtils.getGson().fromJson(result.mMessage, KBAAnswersStatusResponseData.class);
                // Success moves on to the next step. Expiry shows the server's ErrDesc.
                // Anything else offers the incorrect-answer dialog with the fragment's error and
                // success listeners.
                if (answerResponse.isStatusSuccess()) {
                    // In a registration that is the e-mail step (the arguments carry the enrollment
                    // data); in a sign-in, the password.
                    if (callback.fragment.getActivity() instanceof RegisterFragmentActivity) {
                        ((RegisterFragmentActivity) callback.fragment.getActivity()).showEmail(callback.fragment.getArguments());
                    } else {
                        callback.fragment.getActivityAs(SecureLogonFragmentActivity.class).showPassword();
                    }
                } else if (answerResponse.isTransactionExpired()) {
                    callback.fragment.getHostActivity().showAlert(answerResponse.ErrDesc);
                } else {
                    String message = callback.fragment.getString(R.string.signin_question_incorrect_answer);
                    UiUtils.createDualCallbackDialog(callback.fragment.getActivity(), message, callback.fragment.restartListener, callback.fragment.leaveListener)
                            .show();
                }
            } catch (Exception e) {
                // The internal error is shown both inline on the fragment and as a dialog from the
                // host activity.
                callback.fragment.showErrorRes(R.string.internal_error);
                callback.fragment.getHostActivity().showDialogRes(R.string.internal_error);
            } finally {
                // Progress is hidden even when parsing or navigation throws.
                callback.fragment.hideProgress();
            }
        }
    }
}
