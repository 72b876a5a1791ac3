/*
 * Builds the contributions screen for one account. It has a header with the name and balances, and
 * collapsible child sections for current-year contributions, prior-year contributions, IRS limits
 * and up to five recent contributions; tablets also get a chart and a payroll block. onCreateView
 * reuses child fragments found by tag or adds new ones, then runs the pending transactions so the
 * children have views before onStart binds each header to its section and pushes the stored
 * HSAAccountInfo and AccountInfo into the children and the header. Request results and refreshes
 * are handed to postToUi as runnables. The section flags and both account objects are kept across
 * recreation in the saved-state bundle.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import org.json.JSONException;

/**
 * Implements Callback so it can pass itself to the embedded contribution list and receive request
 * results in onRequestResult.
 */
public class AccountInfoFragment extends BaseListFragment implements Callback {

    public static final String TAG = AccountInfoFragment.class.getSimpleName();

    private CurrentYearContributionsFragment currentYearFragment;
    private PriorYearContributionsFragment priorYearFragment;
    private HsaLimitsFragment irsFragment;
    private ContributionChartFragment chartFragment;
    ContributionListFragment contributionsListFragment;

    HsaInfoRequestCallback hsaHolder;
    HSAAccountInfo hsaAccountInfo;
    AccountInfo accountInfo;

    View rootView;

    private View payrollFrame;

    private TextView currentYearOpen;
    private TextView priorYearOpen;
    private TextView irsOpen;
    private TextView contributionsListOpen;
    private TextView payrollHeader;

    private TextView fullNameText;
    private TextView balanceText;
    private TextView portfolioBalanceText;

    /**
     * Per-section expanded flags, true meaning expanded. onSaveInstanceState writes the first four
     * and onCreateView reads them back; payrollBlockActive is written and read by neither.
     */
    boolean currentYearBlockActive = true;
    boolean priorYearBlockActive = true;
    boolean irsBlockActive = true;
    boolean contributionsListActive = true;
    boolean payrollBlockActive = true;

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

        // Section flags default to expanded (true) when no state was saved. The two account
        // objects stay null unless onSaveInstanceState(Bundle) saved them.
        if (savedState != null) {
            currentYearBlockActive = savedState.getBoolean("currentYearBlockActive", true);
            priorYearBlockActive = savedState.getBoolean("priorYearBlockActive", true);
            irsBlockActive = savedState.getBoolean("irsBlockActive", true);
            contributionsListActive = savedState.getBoolean("contributionsListActive", true);
            hsaAccountInfo = (HSAAccountInfo) savedState.getSerializable("hsa_account_info");
            accountInfo = (AccountInfo) savedState.getSerializable("account_info");
        }
        rootView = inflater.inflate(
                pickResource(R.layout.account_contributions_fragment, R.layout.account_contributions_fragment_tablet),
                container, false);

        payrollFrame = rootView.findViewById(R.id.payroll_frame);
        payrollHeader = (TextView) rootView.findViewById(R.id.payroll_header);
        fullNameText = (TextView) rootView.findViewById(R.id.account_fullname);
        balanceText = (TextView) rootView.findViewById(R.id.account_balance);
        portfolioBalanceText = (TextView) rootView.findViewById(R.id.portfolioBalanceLabel);

        currentYearOpen = (TextView) rootView.findViewById(R.id.currentYearOpen);
        // After recreation the child fragment manager has already restored its children, so each
        // child is looked up by tag before adding one. This avoids a second copy in the same
        // container. commitAllowingStateLoss lets the add go through even after state has been
        // saved, in which case that add is not part of the saved state.
        Fragment existingFragment = getChildFragmentManager().findFragmentByTag(CurrentYearContributionsFragment.TAG);
        if (existingFragment != null) {
            currentYearFragment = (CurrentYearContributionsFragment) existingFragment;
        } else {
            currentYearFragment = new CurrentYearContributionsFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.currentYearFragmentContainer, currentYearFragment,
                            CurrentYearContributionsFragment.TAG)
                    .commitAllowingStateLoss();
        }

        priorYearOpen = (TextView) rootView.findViewById(R.id.priorYearOpen);
        existingFragment = getChildFragmentManager().findFragmentByTag(PriorYearContributionsFragment.TAG);
        if (existingFragment != null) {
            priorYearFragment = (PriorYearContributionsFragment) existingFragment;
        } else {
            priorYearFragment = new PriorYearContributionsFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.priorYearFragmentContainer, priorYearFragment,
                            PriorYearContributionsFragment.TAG)
                    .commitAllowingStateLoss();
        }

        irsOpen = (TextView) rootView.findViewById(R.id.irsOpen);
        existingFragment = getChildFragmentManager().findFragmentByTag(HsaLimitsFragment.TAG);
        if (existingFragment != null) {
            irsFragment = (HsaLimitsFragment) existingFragment;
        } else {
            irsFragment = new HsaLimitsFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.irsFragmentContainer, irsFragment,
                            HsaLimitsFragment.TAG)
                    .commitAllowingStateLoss();
        }

        contributionsListOpen = (TextView) rootView.findViewById(R.id.contributionsListOpen);
        existingFragment = getChildFragmentManager().findFragmentByTag(ContributionListFragment.TAG);

        // This local object shadows the accountInfo field and is used only to decide whether the
        // recent-contributions block is shown. The block is visible only when accountJson parses
        // and mExternalFunded is true. A parse failure is logged and hides the block, and the
        // field is left untouched.
        AccountInfo accountInfo = new AccountInfo();
        boolean accountFilled = false;
        try {
            accountInfo.fill(accountJson);
            accountFilled = true;
        } catch (JSONException e1) {
            AppUtils.logError(TAG, "error while filling acc info");
        }
        View contributionsView = rootView.findViewById(R.id.recent_contributions);
        if (accountFilled && accountInfo.mExternalFunded) {
            contributionsView.setVisibility(View.VISIBLE);
        } else {
            contributionsView.setVisibility(View.GONE);
        }

        if (existingFragment != null) {
            contributionsListFragment = (ContributionListFragment) existingFragment;
        } else {
            // The embedded list is given LOAD_MANUALLY, so it skips its own reloadContributions() and waits
            // for loadContributions calls from this fragment.
            contributionsListFragment = new ContributionListFragment();
            Bundle args = new Bundle();
            args.putInt("max_elements", 5); //show 5 contributions
            // Copies the account_info string from this fragment's own arguments, so getArguments()
            // must be non-null here or this line throws.
            args.putString("account_info", getArguments().getString("account_info"));
            args.putBoolean("LOAD_MANUALLY", true);
            contributionsListFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.contributionsListFragmentContainer, contributionsListFragment,
                    ContributionListFragment.TAG).commitAllowingStateLoss();
        }

        // The chart exists only on tablets. On phones the chartFragment field stays null, and
        // applyHsaAmounts checks for that.
        if (!FisApplication.isPhone()) {
            existingFragment = getChildFragmentManager().findFragmentByTag(ContributionChartFragment.TAG);
            ContributionChartFragment chartFragment;
            if (existingFragment != null) {
                chartFragment = (ContributionChartFragment) existingFragment;
            } else {
                Bundle args = new Bundle();
                args.putString("account_info", getArguments().getString("account_info"));
                chartFragment = new ContributionChartFragment();
                chartFragment.setArguments(args);
                getChildFragmentManager().beginTransaction().add(R.id.chartContainer, chartFragment,
                        ContributionChartFragment.TAG).commitAllowingStateLoss();
            }
            this.chartFragment = chartFragment;
        }

        // Runs the adds above right away so each child has created its view before onStart calls
        // bindSection. bindSection reads f.getView() and silently skips a section whose view is
        // still null.
        getChildFragmentManager().executePendingTransactions();
        // The toolbar add button gets a listener here and loses it again in onDestroyView(), which also hides
        // it.
        setAddButtonListener(new AccountAddContributionListener(this));

        reloadContributions();

        return rootView;
    }

    @Override
    public void refreshData() {
        // The refresh itself happens in RefreshTask, passed to postToUi with this fragment.
        postToUi(new RefreshTask(this));
    }

    /**
     * Binds a child fragment through its root view, which is null until that child's onCreateView
     * has run; in that case nothing is bound.
     */
    protected void bindSection(Fragment f, TextView textView,
            CollapsibleSection collapsibleSection) {

        bindSection(f.getView(), textView, collapsibleSection);
    }

    /**
     * A null listener hides the add button and clears its click handler, while a non-null one
     * shows it. The button is looked up inside the support action bar's custom view, so the host
     * activity must have one; if the button id is absent there, nothing changes.
     */
    void setAddButtonListener(View.OnClickListener buttonListener) {
        int visibility = buttonListener == null ? View.GONE : View.VISIBLE;

        View button = getHostActivity().getSupportActionBar().getCustomView().findViewById(R.id.add_contribution_button);
        if (button != null) {
            button.setOnClickListener(buttonListener);
            button.setVisibility(visibility);
        }
    }

    /**
     * Measures the view's full height first, then either shrinks it to a height of 1 with a plus
     * icon when the section reports collapsed, or sets the measured height with a minus icon. The
     * view is made VISIBLE in both cases because collapsing works through its height, not its
     * visibility. Tapping the header then goes to ExpandToggleListener with the same view and
     * section. The view must already have layout params, or the height assignment throws.
     */
    protected void bindSection(View v, TextView textView, CollapsibleSection collapsibleSection) {
        if (v != null && textView != null) {
            int height = UiUtils.measureHeight(v);
            if (collapsibleSection.isCollapsed()) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = 1;
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
            } else {
                v.getLayoutParams().height = height;
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
            }
            v.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new ExpandToggleListener(this, v, collapsibleSection,
                    textView));
        }

    }

    /**
     * onRequestResult ends up here; the result is handed to postToUi wrapped in
     * AccountInfoRunnable.
     */
    protected void loadAccountInfo(RequestResult result) {
        postToUi(new AccountInfoRunnable(this, result));
    }

    @Override
    public void onRequestResult(RequestResult result) {
        loadAccountInfo(result);
    }

    /**
     * Does nothing while hsaAccountInfo is null. Otherwise it pushes the data into each child that
     * exists, the chart only on tablets, and writes the per-pay-period employer and employee
     * amounts. Those two views are looked up in rootView, so this needs onCreateView to have run
     * and both ids to be in the inflated layout.
     */
    final void applyHsaAmounts() {
        HSAAccountInfo info = hsaAccountInfo;
        if (info != null) {
            if (currentYearFragment != null) {
                currentYearFragment.showAccountInfo(info);
            }
            if (priorYearFragment != null) {
                priorYearFragment.showContributions(info);
            }
            if (irsFragment != null) {
                irsFragment.showLimits(info);
            }
            if (!FisApplication.isPhone()) {
                if (chartFragment != null) {
                    chartFragment.showAccountInfo(info);
                }
            }
            ((TextView) rootView.findViewById(R.id.employerAmount)).setText(
                    AppUtils.formatCurrency(info.EmployerPerPayPeriodAmt));

            ((TextView) rootView.findViewById(R.id.employeeAmount)).setText(
                    AppUtils.formatCurrency(info.EmployeePerPayPeriodAmt));
        }
    }

    /**
     * Sets a ListView's height to fit every row. It adds the top and bottom padding to the
     * measured height of each row, creating each row view fresh through adapter.getView(i, null,
     * listView), then adds one divider between each pair of rows. Example: padding 8 and 8, three
     * rows of 40 and a divider of 2 give 16 + 120 + 2*2 = 140. With an empty adapter Math.max
     * keeps the divider count at 0, so the height is just the padding. With no adapter the height
     * is left unchanged.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        } else {
            int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
            for (int i = 0; i < adapter.getCount(); i++) {
                totalHeight += UiUtils.measureHeight(adapter.getView(i, null, listView));
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (Math.max(0, adapter.getCount() - 1) * listView.getDividerHeight());
        }
    }

    @Override
    public void loadContributions(String contributionsJson, Callback callback) {
        if (contributionsListFragment != null) {
            contributionsListFragment.loadContributions(contributionsJson, AccountInfoFragment.this);
        }

    }

    /**
     * Null-guarded because in the shown code the accountInfo field is set only from saved state,
     * and each TextView only after onCreateView.
     */
    final void applyAccountHeader() {
        AccountInfo info = accountInfo;
        if (info != null) {
            if (fullNameText != null) {
                fullNameText.setText(info.mDisplayHeader);
            }
            if (balanceText != null) {
                balanceText.setText(AppUtils.formatCurrency(info.mBalance));
            }
            if (portfolioBalanceText != null) {
                portfolioBalanceText.setText(AppUtils.formatCurrency(info.mPortfolioBalance));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        UiUtils.prepareView(rootView);

        // On phones the current-year and prior-year blocks are collapsible. On tablets their
        // headers lose the plus and minus icons and get no click listener. The IRS block and the
        // contribution list are always bound, while the payroll block is collapsible only on
        // tablets.
        if (FisApplication.isPhone()) {
            bindSection(currentYearFragment, currentYearOpen, new CurrentYearSection(this));
            // Gives the prior-year notes list a fixed height covering every row before its section
            // is measured in bindSection. notesList must already be set, which the earlier
            // executePendingTransactions provides when the fragment is first added.
            fitListViewHeight(priorYearFragment.notesList);
            bindSection(priorYearFragment, priorYearOpen, new PriorYearSection(this));
        } else {
            currentYearOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            priorYearOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        bindSection(irsFragment, irsOpen, new IrsLimitsSection(this));

        bindSection(contributionsListFragment, contributionsListOpen,
                new ContributionsListSection(this));

        if (!FisApplication.isPhone()) {
            bindSection(payrollFrame, payrollHeader, new PayrollSection(this));
        }

        // Data is applied after binding, so both calls also restore content from a saved bundle on
        // recreation.
        applyHsaAmounts();
        applyAccountHeader();
    }

    @Override
    public void onDestroyView() {
        // Clears and hides the toolbar add button before the view goes away, undoing the listener
        // set in onCreateView.
        setAddButtonListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // If no bundle is given, the values go into a fresh bundle that nothing else reads.
        // Account objects are stored only when non-null, so a missing key reads back as null in
        // onCreateView.
        if (savedState == null) {
            savedState = new Bundle();
        }
        savedState.putBoolean("currentYearBlockActive", currentYearBlockActive);
        savedState.putBoolean("priorYearBlockActive", priorYearBlockActive);
        savedState.putBoolean("irsBlockActive", irsBlockActive);
        savedState.putBoolean("contributionsListActive", contributionsListActive);
        if (this.hsaAccountInfo != null) {
            savedState.putSerializable("hsa_account_info", this.hsaAccountInfo);
        }
        if (this.accountInfo != null) {
            savedState.putSerializable("account_info", this.accountInfo);
        }
        super.onSaveInstanceState(savedState);
    }
}
