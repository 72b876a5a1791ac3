/*
 * Loads the user's claims, sorts them and shows them in a list, or shows an empty-state view when
 * there are none. loadClaims uses the JSON cached in the arguments under "claimsJson" when it is
 * non-empty, and otherwise sends an AllClaimsRequest. onRequestResult parses the reply into claims
 * paired index by index with their raw JSON and hands both to ClaimsListResultTask on the UI
 * thread; that task caches the reply, sorts the claims and installs a new ClaimsAdapter.
 * allClaimsRequest and pendingRefresh are shared with that task: the first blocks overlapping
 * loads, and the second shifts the kept selection by one.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.data.Claim;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.ClaimsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.AllClaimsRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ClaimsListFragment extends BaseFragment implements RequestCallback {
    private static final String TAG = ClaimsListFragment.class.getSimpleName();
    View rootView;
    /**
     * Set by reloadClaims. When true, ClaimsListResultTask moves the kept selection down one row
     * and then resets the flag.
     */
    boolean pendingRefresh = false;
    /**
     * Non-null while a load is in flight. loadClaims returns early then, so loads never
     * overlap. ClaimsListResultTask clears it.
     */
    AllClaimsRequest allClaimsRequest;
    ClaimsAdapter claimsAdapter;
    /**
     * Lives in the action bar's custom view, so it is shared with the host activity rather than
     * owned by this layout.
     */
    private View addClaimButton;

    final void addClaim() {
        getActivityAs(ClaimsBaseActivity.class).openAddClaim(null, true);
    }

    final int getHeaderHeight() {
        View listHeader = getActivity().findViewById(R.id.listVewHeaderLayout);
        // Measures the header before it may have been laid out, with width fixed at 0 and height
        // unspecified, so the adapter gets a height even on first display.
        listHeader.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return listHeader.getMeasuredHeight();
    }

    void selectFirstClaim(ClaimsAdapter claimsAdapter) {
        if (!FisApplication.isPhone()) {
            ClaimsBaseActivity activity = getActivityAs(ClaimsBaseActivity.class);
            // On tablets the first claim is selected only when activity.getSupportFragmentManager().getBackStackEntryCount() returns 1.
            if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                claimsAdapter.selectFirst();
            }
        }
    }

    void scrollAdapterTo(ClaimsAdapter claimsAdapter, int position) {
        if (!FisApplication.isPhone()) {
            ClaimsBaseActivity activity = getActivityAs(ClaimsBaseActivity.class);
            if (activity != null) {
                claimsAdapter.setSelection(position);
            }
        }
    }

    /** Sorts the claims and keeps each claim's JSON at the same index. */
    void sortClaims(List<Claim> claims, List<String> claimJsons) {
        // Copies are taken before sorting, because the lookup below needs each claim's original
        // index.
        List<Claim> unsorted = new ArrayList<Claim>(claims);
        List<String> jsons = new ArrayList<String>(claimJsons);
        Collections.sort(claims, new ClaimComparator(this));
        for (int i = 0; i < claims.size(); i++) {
            // For example, claims [B, A] with JSON [jb, ja] sort to [A, B]. A was at index 1, so
            // it gets ja, and B gets jb. Claims that are equal under equals all receive the JSON
            // of the first one, because indexOf returns the first match.
            claimJsons.set(i, jsons.get(unsorted.indexOf(claims.get(i))));
        }
    }

    private void fillListView(String responseMessage) {
        View rootView = getView();
        if (rootView == null) {
            AppUtils.logError(TAG, "fillListview(): View == null");
            return;
        }
        List<Claim> claims = new ArrayList<Claim>();
        List<String> jsonClaims = new ArrayList<String>();
        // Used for the cached JSON path. An empty string or a parse error leaves claims empty, so
        // the empty-state view is shown.
        if (!TextUtils.isEmpty(responseMessage)) {
            try {
                JSONArray ja = new JSONArray(responseMessage);
                for (int i = 0; i < ja.length(); ++i) {
                    Claim claim = new Claim();
                    String originalClaim = ja.getJSONObject(i).toString();
                    // Unlike onRequestResult, this parses the object directly with
                    // fillSingleClaim, while the raw string is kept for the adapter.
                    claim.fillSingleClaim(ja.getJSONObject(i));
                    claims.add(claim);
                    jsonClaims.add(originalClaim);
                }
            } catch (Exception e) {
                AppUtils.logError(TAG, "Error while parsing claims");
                claims.clear();
            }
        }
        if (claims.isEmpty()) {
            setListVisible(false);
        }
        else {
            ListView listView = (ListView) rootView.findViewById(R.id.claims_listview);
            sortClaims(claims, jsonClaims);
            claimsAdapter = new ClaimsAdapter(this, claims, jsonClaims, getHeaderHeight());
            listView.setAdapter(claimsAdapter);
            claimsAdapter.notifyDataSetChanged();
            setListVisible(true);
        }
    }

    void setListVisible(boolean visibility) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        View v = rootView.findViewById(R.id.claims_listview);
        View emptyTV = rootView.findViewById(R.id.no_claims_available);
        if(visibility) {
            v.setVisibility(View.VISIBLE);
            emptyTV.setVisibility(View.GONE);
        }
        else {
            v.setVisibility(View.GONE);
            emptyTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.claims_cap);
    }

    void loadClaims() {
        // A request is already in flight, and its result task will fill the list.
        if (allClaimsRequest != null) {
            return;
        }
        String claims = getArguments().getString("claimsJson");
        if (TextUtils.isEmpty(claims)) {
            try {
                showProgress();
                allClaimsRequest = new AllClaimsRequest();
                sendRequest(allClaimsRequest, this);
            }
            catch (Exception e) {
                AppUtils.logException(TAG, "Error while executing AllClaimsRequestExecutor", e);
                allClaimsRequest = null;
                showInternalError();
                // Called with the empty cache string, so the list falls back to the empty-state
                // view.
                fillListView(claims);
                hideProgress();
            }
        }
        else {
            fillListView(claims);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showTabletLogo = true;
        rootView = inflater.inflate(R.layout.claims_layout, null);
        assert(rootView != null);
        if (!FisApplication.isPhone()) {
            rootView.setBackgroundResource(R.drawable.common_gradient_bg_with_logo_tablet);
        }

        addClaimButton = getHostActivity().getSupportActionBar().getCustomView().findViewById(R.id.add_claim_button);

        View mainLayout = rootView;
        // A blocked screen returns the bare layout and loads nothing.
        if (getArguments().getBoolean("KEY_BLOCK", false))
            return mainLayout;

        if (savedInstanceState == null) {
            // A fresh start clears any cached JSON, so loadClaims always fetches.
            getArguments().putString("claimsJson", "");
            loadClaims();
        }
        else if (getArguments().getString("claimsJson") != null) {
            // On recreation the list is fetched again rather than built from the cached string.
            reloadClaims(false);
        }
        return mainLayout;
    }

    @Override
    public void onRequestResult(RequestResult result) {
        ClaimsBaseActivity activity = getActivityAs(ClaimsBaseActivity.class);
        List<Claim> claims = new ArrayList<Claim>();
        List<String> jsonClaims = new ArrayList<String>();

        // Parsing happens on the calling thread. A failed result leaves both lists empty, and the
        // task below decides what to show from result.
        if (result.mSuccess) {
            String responseMessage = result.mMessage;

            try {
                JSONArray ja = new JSONArray(responseMessage);
                for (int i = 0; i < ja.length(); ++i) {
                    Claim claim = new Claim();
                    String originalClaim = ja.getJSONObject(i).toString();
                    claim.fill(originalClaim);
                    claims.add(claim);
                    jsonClaims.add(originalClaim);
                }
            } catch (Exception e) {
                AppUtils.logException(TAG, "Error while parsing claims", e);
                claims.clear();
                if (activity != null) {
                    // On a parse error both the error task and the normal result task are posted,
                    // and the result task sees an empty list.
                    activity.runOnUiThread(new ClaimsParseErrorTask(this));
                }
            }
        }

        if (activity != null) {
            activity.runOnUiThread(new ClaimsListResultTask(this, activity, result, claims, jsonClaims));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Phones hide the divider in this layout; tablets hide the border view found in the
        // activity instead.
        if (FisApplication.isPhone()) {
            rootView.findViewById(R.id.verticalDivider).setVisibility(View.GONE);
        }
        else {
            getActivity().findViewById(R.id.frame_border).setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the cache makes loadClaims fetch, unless a request is already in flight.
     */
    void reloadClaims(boolean pendingRefresh) {
        getArguments().putString("claimsJson", "");
        this.pendingRefresh = pendingRefresh;
        loadClaims();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The add button and its listener are set up only when action 1 is allowed; otherwise the
        // button is hidden.
        if (FisApplication.getInstance().isActionAllowed(1))
        {
            addClaimButton.setVisibility(View.VISIBLE);

            addClaimButton.setOnClickListener(new AddClaimClickListener(this));
        }
        else
            addClaimButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause()
    {
        // Hidden before super.onPause() so the shared button does not stay visible for other screens.
        addClaimButton.setVisibility(View.GONE);
        super.onPause();
    }
}
