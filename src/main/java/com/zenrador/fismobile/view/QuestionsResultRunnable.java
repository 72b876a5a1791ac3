/*
 * Handles a security-questions result for a LoginResponseHandler's fragment. It stops at the first
 * guard that fires and clears progress on every path.
 */
package com.zenrador.fismobile.view;

import com.tasc_wealthcare.fismobile.R;

class QuestionsResultRunnable implements Runnable {

    final LoginResponseHandler owner;
    final com.zenrador.data.RequestResult result;

    QuestionsResultRunnable(
            LoginResponseHandler handler, com.zenrador.data.RequestResult requestResult) {
        owner = handler;
        result = requestResult;
    }

    @Override
    public void run() {
        // When getActivity() yields null, only progress is cleared.
        if (owner.fragment.getActivity() == null) {
            owner.fragment.hideProgress();
            return;
        }
        // True means the shared handler has already dealt with the error, so nothing more is shown
        // here.
        if (com.zenrador.util.AppUtils.handleRequestError(
                owner.fragment.getHostActivity(), result)) {
            owner.fragment.hideProgress();
            return;
        }
        if (!result.mSuccess) {
            String message = owner.fragment.getErrorMessage(result);
            // The retry dialog receives a QuestionsRetryCallback tied to this runnable.
            owner.fragment.showRetryDialog(
                    message, new QuestionsRetryCallback(this));
            owner.fragment.hideProgress();
            return;
        }
        try {
            // Any exception while building the questions screen shows both the internal-error
            // state and an alert; finally clears progress either way.
            owner.fragment.showSecureQuestions(result);
        } catch (Exception e) {
            owner.fragment.showInternalError();
            owner.fragment.getHostActivity().showAlert(
                    owner.fragment.getString(R.string.internal_error));
        } finally {
            owner.fragment.hideProgress();
        }
    }
}
