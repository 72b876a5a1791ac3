/*
 * Shows the outcome of a submitted contribution, with its confirmation number and a button back to
 * the list. The contribution JSON comes from saved state when the key is present and otherwise
 * from the arguments, both under CONTRIBUTION_JSON. onCreateView restores it, inflates the layout,
 * stores the inflater and then calls showConfirmation. That method parses the JSON and replaces
 * the content area with a single confirmation line. rootView and inflater are inherited fields.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.config.AppConfig;
import com.zenrador.data.ContributionInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.tasc_wealthcare.fismobile.R;

public class ContributionSheetFragment extends BaseEditFragment {

    public static final String TAG = ContributionSheetFragment.class.getSimpleName();

    private String contributionJson;

    private View backToListButton;

    @Override
    public String getTitle() {
        return getString(R.string.contributions_cap);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * The button is disabled first so further taps are ignored while the activity returns to the
     * list; onCreateView enables it again.
     */
    public void onBackToList() {
        backToListButton.setEnabled(false);
        getActivityAs(AccountsFragmentActivity.class).returnToList(this);
    }

    /**
     * Any exception is caught, whether from a null or malformed JSON or a missing view, and is
     * logged only in debug builds. Parsing runs before removeAllViews, so a parse failure leaves
     * the existing content in place.
     */
    private void showConfirmation(String jsonStr) {
        try {
            String confirmationNumber = ContributionInfo.contributionFromJSON(
                    jsonStr).getConfirmationNumber();
            ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content);
            content.removeAllViews();
            View view = createSingleValueView(inflater,
                    getString(R.string.confirmation_num, confirmationNumber));
            content.addView(view);
            refreshContent(content);
            populateDetails(false);
        } catch (Exception e) {
            if (AppConfig.debugEnabled) {
                Log.d(TAG, "Unable to fill confirmation");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        restoreState(savedState);

        rootView = inflater.inflate(pickResource(R.layout.contribution_submit_result_fragment,
                R.layout.contribution_submit_result_fragment_tablet), container, false);
        assert rootView != null;

        View shadowBottom = rootView.findViewById(R.id.shadow_bottom);
        if (!FisApplication.isPhone() && shadowBottom != null) {
            shadowBottom.setVisibility(View.GONE);
            // setBackground exists from API level 16, so older devices use the deprecated
            // setBackgroundDrawable to clear the wrapper background.
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.findViewById(R.id.listview_wrapper).setBackground(null);
            } else {
                rootView.findViewById(R.id.listview_wrapper).setBackgroundDrawable(null);
            }
        }

        // Must be stored before showConfirmation, which builds its view with this.inflater.
        this.inflater = inflater;
        showConfirmation(contributionJson);
        backToListButton = rootView.findViewById(R.id.backToListButton);
        backToListButton.setEnabled(true);
        backToListButton.setOnClickListener(new BackToListListener(this));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CONTRIBUTION_JSON", contributionJson);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        if (savedState == null) {
            savedState = new Bundle();
        }

        // The saved value wins whenever the key exists, even if it holds null, because
        // onSaveInstanceState always writes the key. Only a first creation falls back to the
        // arguments. Missing arguments or state become empty bundles, so the result is then null.
        contributionJson = savedState.containsKey("CONTRIBUTION_JSON") ? savedState
                .getString("CONTRIBUTION_JSON") : args.getString("CONTRIBUTION_JSON");
    }
}
