/*
 * Contribution screen built on BaseEditFragment state. onCreateView restores the saved
 * contributionFlow and contributionInfo, labels the header and button by flow, then either fetches
 * details from the server or fills the table at once. Submit replies arrive in onRequestResult and
 * go to SubmitResultRunnable. Detail replies go to the separate DetailRequestCallback.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.ContributionDetailRequest;
import com.zenrador.transport.ContributionSubmitRequest;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

/**
 * Shows a contribution as details or as a preview. The button either opens an edit of a clone
 * (DETAILS) or submits.
 */
public class ContributionDetailsFragment extends BaseEditFragment implements RequestCallback {
    /**
     * The simple class name, used both as the fragment name and as the log tag.
     */
    public static final String TAG = ContributionDetailsFragment.class.getSimpleName();

    /**
     * Labelled Edit in DETAILS and Submit in every other flow. It is hidden in DETAILS unless the
     * status is 1.
     */
    TextView editButton;

    /**
     * Replaced on every loadDetails call; the same instance is the callback passed to sendRequest.
     */
    private DetailRequestCallback callback;

    /**
     * Asks the server for the expected debit date, using the account key, the display date and
     * whether the contribution is for the previous year.
     */
    private void loadDetails() {
        callback = new DetailRequestCallback(this);
        showProgress();
        ContributionDetailRequest request = new ContributionDetailRequest(
                accountInfo.mFlexAccountKey,
                DateUtils.toStorageDate(contributionInfo.getDisplayDte()),
                !contributionInfo.isCurrentYear());
        sendRequest(request, callback);
    }

    /**
     * Skipped when detached or without account data, because populateDetails needs the activity
     * for strings and views.
     */
    final void refreshDetails() {
        if (getActivity() != null && accountInfo != null) {
            populateDetails(true);
        }
    }

    /**
     * Sends through the host activity's SenderFragment, passing true when this is not an edit.
     * Without a sender nothing is sent and no progress is shown.
     */
    void submitContribution(String contributionJson){
        SenderFragment sender = getHostActivity().getSenderFragment();
        if (sender != null) {
            sender.cancelPending();
            showProgress();
            // The second argument is !editContribution: true for a new contribution, false for an
            // edit.
            ContributionSubmitRequest request = new ContributionSubmitRequest(contributionJson, !editContribution);
            sender.send(request, this);
        }
        else {
            // The failure is logged only when debug is on; the user sees no message.
            if (AppConfig.debugEnabled) {
                Log.e(TAG, "Unable to load contributions");
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.contributions_cap);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework adds the returned view
        // itself.
        rootView = inflater.inflate(pickResource(R.layout.contribution_detail_fragment, R.layout.contribution_detail_fragment_tablet),
                container, false);

        this.inflater = inflater;

        // Must run before contributionFlow and contributionInfo are read below.
        restoreState(savedInstanceState);

        TextView title = (TextView)rootView.findViewById(R.id.header_caption);
        // Only DETAILS gets the details title; CREATE, EDIT, PREVIEW and SUBMIT_RESULT all show
        // the preview title.
        title.setText(contributionFlow == ContributionFlow.DETAILS ? R.string.contribution_details : R.string.preview);

        editButton = (TextView) rootView.findViewById(R.id.editButton);
        if (!FisApplication.isPhone()) {
            // Changes the width in the button's existing layout params rather than setting new
            // ones.
            editButton.getLayoutParams().width = (int)getResources().getDimension(R.dimen.large_button_width);
        }

        if (contributionFlow == ContributionFlow.DETAILS) {
            editButton.setText(R.string.edit_cap);
            // editing is offered only for contributions in status 1
            if (contributionInfo.getPendingContribStatus() != 1) {
                editButton.setVisibility(View.GONE);
            }
        }
        else {
            editButton.setText(R.string.submit_cap);
        }

        // The same listener is attached whichever label the button shows, including when the
        // button is hidden.
        editButton.setOnClickListener(new SubmitClickListener(this));

        rootView.findViewById(R.id.shadow_bottom).setVisibility(
                FisApplication.isPhone() ? View.VISIBLE : View.GONE);

        // "flow" is a separate key from "contribution_create_flow". Only PREVIEW under it triggers
        // a server lookup; otherwise the table is drawn from the data already held.
        ContributionFlow flow = (ContributionFlow)getArguments().getSerializable("flow");
        // A missing flow argument, like any flow other than PREVIEW, takes the refreshDetails
        // path.
        if(flow != null && ContributionFlow.PREVIEW.equals(flow)) {
            loadDetails();
        } else {
            refreshDetails();
        }

        if(!FisApplication.isPhone()) {
            rootView.findViewById(R.id.table_wrapper)
                    .setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        return rootView;
    }

    @Override
    public void onRequestResult(final RequestResult result) {
        // Submit results are handled on the main thread.
        runOnMainThread(new SubmitResultRunnable(this, result));
    }

}
