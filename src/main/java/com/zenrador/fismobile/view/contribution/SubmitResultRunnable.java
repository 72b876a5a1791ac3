/*
 * Handles the reply to a contribution submit on the details fragment. Progress is always hidden
 * first. On success the flow step is set to SUBMIT_RESULT before building the arguments, so the
 * next screen receives that step, and the raw response is added under "CONTRIBUTION_JSON". On
 * failure it logs in debug builds and shows the server's own message when error info is present.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class SubmitResultRunnable implements Runnable {
    final ContributionDetailsFragment fragment;
    final RequestResult result;

    SubmitResultRunnable(ContributionDetailsFragment fragment, RequestResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.hideProgress();

        // Nothing more happens once detached, or when handleRequestError reports it already dealt
        // with the result.
        if (fragment.getActivity() != null && !AppUtils.handleRequestError(fragment.getActivity(), result)) {
            if (result.mSuccess) {
                fragment.contributionFlow = ContributionFlow.SUBMIT_RESULT;
                // The no-argument form does not clone, so the bundle holds the fragment's
                // contributionInfo field itself.
                Bundle args = fragment.buildArguments();
                args.putSerializable("CONTRIBUTION_JSON", result.mMessage);
                fragment.getHostActivity().openFragmentByName(ContributionSheetFragment.TAG, args, true);
            }
            else {
                if (AppConfig.debugEnabled) {
                    Log.d(ContributionDetailsFragment.TAG, "Failed: " + result.mErrorInfo);
                }
                if (result.mErrorInfo == null) {
                    // No error info means the server gave no explanation, so the generic
                    // server_error text is shown.
                    fragment.showMessageRes(R.string.server_error);
                }
                else {
                    fragment.showNotice(result.mErrorInfo.mErrorMessage);
                }
            }
        }
    }
}
