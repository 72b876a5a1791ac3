/*
 * Handles the submit button of the details screen in one of two ways, chosen by the fragment's
 * current flow step. From DETAILS it moves to CREATE and opens the edit screen with a cloned
 * contribution. From any other step it marks the flow SUBMIT_RESULT and sends the contribution as
 * JSON.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenrador.config.AppConfig;
import com.tasc_wealthcare.fismobile.R;

class SubmitClickListener implements View.OnClickListener {
    final ContributionDetailsFragment fragment;

    SubmitClickListener(ContributionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.contributionFlow == ContributionFlow.DETAILS) {
            // The step is set before buildArguments, so the bundle carries CREATE to the edit
            // screen.
            fragment.contributionFlow = ContributionFlow.CREATE;
            Bundle args = fragment.buildArguments(true);
            fragment.getHostActivity().openFragmentByName(EditContributionFragment.TAG, args, true);
        }
        else {
            // Set before submitting, and left unchanged if the submit below throws.
            fragment.contributionFlow = ContributionFlow.SUBMIT_RESULT;

            try {
                fragment.submitContribution(fragment.contributionInfo.toJSONString());
            } catch (Exception e) {
                if (AppConfig.debugEnabled) {
                    Log.d(ContributionDetailsFragment.TAG, "Unable to parse contribution");
                }
                fragment.showMessageRes(R.string.internal_error);
            }
        }
    }
}
