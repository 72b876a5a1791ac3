/*
 * Applies the result of a details request to the fragment reached through callback.fragment.
 * Progress is hidden first in every case; the rest runs only while the fragment has an activity
 * and handleRequestError did not deal with the result. Success enables the edit button and stores
 * the returned date; failure shows a message and disables it. Either way refreshDetails redraws.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

class DetailResultRunnable implements Runnable {
    final DetailRequestCallback callback;
    final RequestResult result;

    DetailResultRunnable(DetailRequestCallback callback, RequestResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.fragment.hideProgress();

        if (callback.fragment.getActivity() != null && !AppUtils.handleRequestError(callback.fragment.getActivity(), result)) {
            if (result.mSuccess) {
                UiUtils.setEnabledWithTint(callback.fragment.editButton, true);
                // mMessage holds a JSON string literal, which Gson decodes into the plain date
                // text.
                String availableDate = AppUtils.getGson().fromJson(
                        result.mMessage, String.class);
                callback.fragment.contributionInfo.setExternalAccountDebitDte(availableDate);
            } else {
                if (result.mErrorInfo == null) {
                    callback.fragment.showMessageRes(R.string.server_error);
                } else {
                    callback.fragment.showNotice(result.mErrorInfo.mErrorMessage);
                }
                UiUtils.setEnabledWithTint(callback.fragment.editButton, false);
            }
            callback.fragment.refreshDetails();
        }
    }
}
