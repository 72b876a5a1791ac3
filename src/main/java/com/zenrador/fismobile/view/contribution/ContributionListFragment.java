/*
 * Builds either a short preview or the full contribution list from its arguments. max_elements
 * chooses the layouts, backgrounds, header and footer views and the button bar. account_info
 * supplies the account JSON, and LOAD_MANUALLY decides whether onCreateView fetches the list
 * itself. Contributions arrive through loadContributions, which posts a ContributionsLoader to the
 * handler, and savedJson is kept across recreation. The toolbar add button belongs to the host's
 * action bar, so onResume and onPause show it and hide it.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.data.AccountInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.util.Callback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contribution list in two modes. A positive max_elements gives a short preview with see-more and
 * add buttons; any other value gives the full list.
 */
public class ContributionListFragment extends BaseListFragment {

    public static final String TAG = ContributionListFragment.class.getSimpleName();

    /**
     * Holds the header and footer views added in onCreateView, so list positions are offset by the
     * header row.
     */
    ListView listView;
    /**
     * Built with this fragment and maxElements; its emptiness decides whether the button bar stays
     * visible.
     */
    ContributionListAdapter adapter;

    View rootView;
    /**
     * Shown in place of the list when setListVisible(false) runs.
     */
    private View addHintView;
    /**
     * Comes from the action bar's custom view, not from rootView, so its visibility outlasts this
     * fragment's views and must be reset in onPause.
     */
    private View addContributionButton;

    private View buttonsLayout;
    /**
     * True only in preview mode on an externally funded account; it controls the toolbar add
     * button and whether the button bar survives an empty list.
     */
    private boolean externalFunded;
    private AccountInfo accountInfo;

    /**
     * Written to the saved state under JSON_KEY. In this class it is assigned only when the full
     * list is restored.
     */
    String savedJson;
    /**
     * The raw account_info argument, passed unchanged to the contribution editor.
     */
    String accountJson;

    /**
     * A positive value selects preview mode. A value of zero takes the full-list branch, but the
     * checks that test < 0 treat it differently: at zero, tablet footer dividers stay enabled and
     * the saved JSON is not restored.
     */
    final int getMaxElements() {
        // Defaults to -1 when the key is absent.
        return getArguments().getInt("max_elements", -1);
    }


    /**
     * Opens the editor in CREATE mode with no contribution; the host must be an
     * AccountsFragmentActivity.
     */
    final void startAddContribution() {
        getActivityAs(AccountsFragmentActivity.class).showContributionEditor(null, accountJson, ContributionFlow.CREATE);
    }

    void setListVisible(boolean visible) {
        if (visible) {
            addHintView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // Before the hint is shown, limitLines is applied to its text with twice the
            // no_contributions_found_padding, converted to pixels.
            TextView addHintTextView = (TextView) addHintView.findViewById(R.id.add_contribution_hint_text);
            final int hintPadding = (int) UiUtils.dimenToPixels(FisApplication.getAppContext(),
                    R.dimen.no_contributions_found_padding) * 2;
            limitLines(addHintTextView, hintPadding, true, true);
            listView.setVisibility(View.GONE);
            addHintView.setVisibility(View.VISIBLE);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        int maxElements = getMaxElements();
        // Kept as the raw string for the editor and also parsed into accountInfo.
        accountJson = getArguments().getString("account_info");
        accountInfo = new AccountInfo();
        try {
            // A parse failure shows a toast, and the screen continues with the unfilled
            // AccountInfo.
            accountInfo.fill(new JSONObject(accountJson));
        } catch (JSONException e) {
            Toast.makeText(getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
        }

        // Preview mode on tablets uses the plain tablet layout, and the full list uses the variant
        // with a shadow. The null parent means no layout params from a root are applied.
        rootView = inflater.inflate(pickResource(R.layout.contributions_list_fragment,
                maxElements > 0 ? R.layout.contributions_list_fragment_tablet
                        : R.layout.contributions_list_fragment_tablet_with_shadow), null);

        /* add button -- on main tool bar */
        addContributionButton = getHostActivity().getSupportActionBar().getCustomView().findViewById(R.id.add_contr_button);
        listView = (ListView) rootView.findViewById(R.id.contributions_listview);
        // Only a negative maxElements on tablets disables footer dividers here; zero keeps them.
        if (maxElements < 0 && !FisApplication.isPhone()) {
            listView.setFooterDividersEnabled(false);
        }
        View listviewContainer = rootView.findViewById(R.id.listview_container);
        View bottomShadow = rootView.findViewById(R.id.shadow_bottom);
        buttonsLayout = rootView.findViewById(R.id.buttonsLayout);

        int bottomShadowVisibility;
        // Preview mode uses transparent list backgrounds and shows the button bar. The add button
        // appears only for externally funded accounts.
        if (maxElements > 0) {
            setLogoBackground(false);
            showAllLayout = false;
            listView.setBackgroundResource(R.color.transparent);
            listviewContainer.setBackgroundResource(R.color.transparent);
            rootView.setBackgroundResource(R.drawable.gradient_listview);
            buttonsLayout.setVisibility(View.VISIBLE);
            // The see-more button is wired only in preview mode.
            buttonsLayout.findViewById(R.id.seeMoreButton).setOnClickListener(
                    new SeeMoreListener(this));
            View addButton = buttonsLayout.findViewById(R.id.addContributionBution);
            // Recorded so that onResume can show the toolbar add button later.
            externalFunded = accountInfo.mExternalFunded;
            if (accountInfo.mExternalFunded) {
                addButton.setOnClickListener(new AddContributionListener(this));
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            // This branch runs only when maxElements is positive, so the shadow is always visible
            // in preview mode.
            if (maxElements > 0 || externalFunded) {
                bottomShadowVisibility = View.VISIBLE;
            } else {
                bottomShadowVisibility = View.GONE;
            }
        } else {
            showAllLayout = true;
            if (FisApplication.isPhone()) {
                listviewContainer.setBackgroundResource(R.color.transparent);
                listView.setBackgroundResource(R.drawable.gradient_listview);
            } else {
                listviewContainer.setBackgroundResource(R.drawable.tablet_panel_shadow);
                listView.setBackgroundResource(R.color.transparent);
            }
            buttonsLayout.setVisibility(View.GONE);
            // Full list mode never counts as externally funded, so onResume() hides the toolbar add
            // button in this mode.
            externalFunded = false;
            bottomShadowVisibility = View.GONE;
        }

        // If the layout has no shadow_bottom view, the chosen visibility is not applied.
        if (bottomShadow != null) {
            bottomShadow.setVisibility(bottomShadowVisibility);
        }

        addHintView = rootView.findViewById(R.id.add_contribution_hint);

        // Built with maxElements, the same value that chose the layout and mode.
        adapter = new ContributionListAdapter(ContributionListFragment.this, maxElements);

        // Header views are added before setAdapter below, which older Android versions require.
        if (maxElements <= 0) {
            listView.addFooterView(inflater.inflate(R.layout.shadow_top, null));
            listView.addHeaderView(inflater
                    .inflate(R.layout.contribution_listview_header_dark, null));
        } else {
            if (FisApplication.isPhone()) {
                listView.addHeaderView(inflater
                        .inflate(R.layout.contribution_listview_header, null));
            } else {
                listView.addHeaderView(inflater
                        .inflate(R.layout.contribution_listview_header_tablet, null));
                listView.addFooterView(new View(getActivity()));
                listView.setFooterDividersEnabled(true);
            }
        }

        listView.setAdapter(adapter);
        // Header rows also take list positions; the item listener filters them out by type.
        listView.setOnItemClickListener(new ContributionItemClickListener(this));

        // Only the full list (negative maxElements) reloads its saved JSON on recreation. The
        // preview does not restore it.
        if (savedState != null) {
            if (maxElements < 0) {
                savedJson = savedState.getString("JSON_KEY");
                // Passes no callback, and the loader only runs later through the handler, after
                // onCreateView returns.
                loadContributions(savedJson, null);
            }
        }
        // Without external funding the add button is already hidden, so an empty list also hides
        // the whole button bar.
        if (!externalFunded) {
            // The restore above only posts its loader, so this check reads the adapter before that
            // load has run.
            if (adapter != null && adapter.isEmpty()) {
                buttonsLayout.setVisibility(View.GONE);
            }
        }

        // When LOAD_MANUALLY is true, loading is left to loadContributions calls from outside.
        if (!getArguments().getBoolean("LOAD_MANUALLY", false)) {
            reloadContributions();
        }

        return rootView;
    }

    @Override
    public void loadContributions(String contributionsJson, Callback cb) {
        // Always posted, even when called on the main thread, so the loader runs after the current
        // call returns; cb is handed to the loader.
        postToUi(new ContributionsLoader(this, contributionsJson, cb));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved on every instance save; only the full-list mode with a negative maxElements reads
        // it back.
        outState.putString("JSON_KEY", savedJson);
    }

    /**
     * The toolbar add button is shown only while externally funded. onPause() hides it again before the
     * superclass runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (addContributionButton != null) {
            if (externalFunded) {
                addContributionButton.setVisibility(View.VISIBLE);
                // A new listener is attached on each resume, pointing the shared toolbar button at
                // this fragment.
                addContributionButton.setOnClickListener(new AddContributionListener(this));
            } else {
                addContributionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        if (addContributionButton != null) {
            addContributionButton.setVisibility(View.GONE);
        }
        super.onPause();
    }
}
