/*
 * Main-thread step after the question request. It first checks that the fragment is still
 * attached, then lets AppUtils.handleRequestError deal with shared errors, then offers a retry on
 * failure. Otherwise it parses result.mMessage into the fragment's questions and shows the first
 * one.
 */
package com.zenrador.fismobile.view;

import com.tasc_wealthcare.fismobile.R;

/**
 * Runs the outcome of the logon request that fetches security questions. Each exit path hides
 * progress, so the spinner never stays up.
 */
class KbaQuestionsResultRunnable implements Runnable {

    /**
     * The callback that posted this runnable; the fragment is always reached through it.
     */
    final KbaQuestionsCallback owner;
    final com.zenrador.data.RequestResult result;

    KbaQuestionsResultRunnable(
            KbaQuestionsCallback handler, com.zenrador.data.RequestResult requestResult) {
        owner = handler;
        result = requestResult;
    }

    @Override
    public void run() {
        // When getActivity() yields null, nothing is shown; only the progress indicator is cleared.
        if (owner.fragment.getActivity() == null) {
            owner.fragment.hideProgress();
            return;
        }
        // When handleRequestError reports that it dealt with the result, nothing more is shown
        // here.
        if (com.zenrador.util.AppUtils.handleRequestError(
                owner.fragment.getHostActivity(), result)) {
            owner.fragment.hideProgress();
            return;
        }
        // On failure the retry dialog gets a LogonRetryCallback, which asks for a new secure token
        // with the fragment's stored userInfo and tokenCallback.
        if (!result.mSuccess) {
            String message = owner.fragment.getErrorMessage(result);
            owner.fragment.showRetryDialog(
                    message, new LogonRetryCallback(this));
            owner.fragment.hideProgress();
            return;
        }
        // Questions are stored before questionIndex is reset to 0, so showQuestion always starts
        // at the first parsed question.
        try {
            owner.fragment.questions =
                    owner.fragment.parseQuestions(result.mMessage);
            owner.fragment.questionIndex = 0;
            owner.fragment.showQuestion();
        } catch (Exception e) {
            com.zenrador.util.AppUtils.logError(owner.fragment.tag, "", e);
            owner.fragment.getHostActivity().showAlert(
                    owner.fragment.getString(R.string.internal_error));
        } finally {
            owner.fragment.hideProgress();
        }
    }
}
