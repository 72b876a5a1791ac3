/*
 * Hosts the account screens: the accounts list, FSA and HSA summaries, recent transactions,
 * transaction details, investments and the contribution create and edit flow, building each
 * fragment by name in createFragment. Every loading method follows one pattern: get the sender
 * fragment, cancel its pending request, show progress and send a request paired with a callback
 * built with this activity. currentAccountJson, set by rememberAccount or loadTransactions,
 * carries the current account into the screens opened afterwards, and selectedAccount holds the
 * account the user picked. On tablets the left and right frames hold list and detail, and saved
 * state records both names so onCreate can reopen them.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrador.config.AppConfig;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.ContributionInfo;
import com.zenrador.data.ExternalBankAccountInfo;
import com.zenrador.data.FSAAccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.fismobile.FilterAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.fismobile.view.contribution.AccountInfoFragment;
import com.zenrador.fismobile.view.contribution.ContributionFlow;
import com.zenrador.fismobile.view.contribution.ContributionReceiptFragment;
import com.zenrador.fismobile.view.contribution.ContributionSheetFragment;
import com.zenrador.fismobile.view.contribution.EditContributionFragment;
import com.zenrador.fismobile.view.contribution.ContributionDetailsFragment;
import com.zenrador.fismobile.view.contribution.ContributionListFragment;
import com.zenrador.transport.AccountInfoRequest;
import com.zenrador.transport.FsaInfoRequest;
import com.zenrador.transport.AccountSummaryRequest;
import com.zenrador.transport.AccountsRequest;
import com.zenrador.transport.HsaInfoRequest;
import com.zenrador.transport.ItemDeleteRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.TransactionsRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.FilterAdapterFactory;
import com.tasc_wealthcare.fismobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsFragmentActivity extends ClaimsBaseActivity implements FilterAdapterFactory {
    /**
     * JSON of the account being worked on; showRecentTransactions passes it as account_info, and
     * it survives recreation under the currentAccount key.
     */
    String currentAccountJson;
    /**
     * These callbacks are created once per activity and reused for every request of their kind.
     */
    private RequestCallback pageCallback = new TransactionsPageCallback(this);
    private RequestCallback saveCallback = new UploadedReceiptsCallback(this);
    private RequestCallback balanceCallback = new AccountSummaryCallback(this);
    private RequestCallback transactionsCallback = new TransactionsCallback(this);
    /**
     * Replaced by a new callback bound to the account on each FSA, HSA or investment load, so each
     * reply is handled with the account it was requested for.
     */
    private AccountLoadCallback loadCallback;
    private AccountInfo selectedAccount;

    void showFsaAccountInfo(FSAAccountInfo info, AccountInfo accInfo) {
        if (info != null && accInfo != null) {
            // Pops back to the ACCOUNTS entry (flag 0 keeps that entry itself) so the summary
            // replaces any detail shown; nothing happens when either argument is null.
            getSupportFragmentManager().popBackStackImmediate("ACCOUNTS", 0);
            Bundle args = new Bundle();
            args.putString("account_info", accInfo.toJson());
            args.putSerializable("fsa_account_info", info);
            showFragmentDetailed("ACCOUNT_INFO", args, true, false, true);
        }
    }

    void showHsaAccountInfo(HSAAccountInfo info, AccountInfo accInfo) {
        if (info != null && accInfo != null) {
            getSupportFragmentManager().popBackStackImmediate("ACCOUNTS", 0);
            Bundle args = new Bundle();
            args.putSerializable("hsa_account_info", info);
            // Unlike the FSA path, account_info here is the AccountInfo object itself rather than
            // its JSON.
            args.putSerializable("account_info", accInfo);
            showFragmentDetailed("HSA_ACCOUNT_INFO", args, true, false, true);
        }
    }

    void showRecentTransactions(RequestResult result) {
        // Progress is hidden first so it clears on every outcome; when handleRequestError returns
        // true nothing further happens here.
        hideProgress();
        if (!AppUtils.handleRequestError(this, result)) {
            if (result.mSuccess) {
                Bundle args = new Bundle();
                args.putString("recent_transactions", result.mMessage);
                args.putString("account_info", currentAccountJson);
                // The short account info is optional and is added as JSON only when the reply
                // carries one.
                if (result.mAdditionalInfo instanceof ShortAccountInfo) {
                    ShortAccountInfo shortInfo = (ShortAccountInfo) result.mAdditionalInfo;
                    args.putString("short_account_info", AppUtils.getGson().toJson(shortInfo));
                }
                openFragmentByName("RECENTTRANSACTIONS", args, true);
            } else {
                showErrorDialog(AppUtils.getErrorMessage(result));
            }
        }
    }

    // Returns false when fragmentName is on the back stack or the stack is empty
    private boolean isMissingFromBackStack(String fragmentName) {
        boolean missing = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        boolean hasOtherEntries = false;
        // Scans from the newest entry to the oldest; the result is true only when the stack has
        // entries and none has this name. Example: stack [ACCOUNTS, RECENTTRANSACTIONS] with name
        // TRANSACTION_DETAILS_FRAGMENT returns true.
        while (--backStackCount >= 0) {
            if (fragmentName.equals(fragmentManager.getBackStackEntryAt(backStackCount).getName())) {
                return missing;
            }
            hasOtherEntries = true;
        }
        missing = hasOtherEntries;
        return missing;
    }

    /**
     * Keeps only bank accounts whose status code is 1; on malformed JSON the accounts parsed
     * before the failure are returned, so the result may be empty but is never null.
     */
    private List<ExternalBankAccountInfo> parseExternalBankAccounts(String externalBankAccountsJson) {
        List<ExternalBankAccountInfo> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(externalBankAccountsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                ExternalBankAccountInfo externalBankAccountInfo = ExternalBankAccountInfo.fromJson(jsonArray.getJSONObject(i));
                if (externalBankAccountInfo.getBankAccountStatusCde() == 1) {
                    list.add(externalBankAccountInfo);
                }
            }
        } catch (JSONException e) {
            if (AppConfig.debugEnabled) {
                Log.d(tag, "Unable to parse ExternalBankAccounts");
            }
        }
        return list;
    }

    public AccountInfo getSelectedAccount() {
        return selectedAccount;
    }

    @Override
    public FilterAdapter createFilterAdapter(ListView list, List<String> values) {
        // Adds the filter_values names to the end of the caller's list, which must therefore be
        // modifiable, then attaches the new adapter to the given ListView.
        values.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_values)));
        FilterAdapter adapter = new FilterAdapter(this, this, values.toArray(new String[values.size()]));
        list.setAdapter(adapter);
        return adapter;
    }

    @Override
    protected BaseFragment createFragment(String fragmentName, Bundle args, boolean preventCaching) {
        // A cached fragment is reused unless preventCaching is set; names not matched below fall
        // through to the base class.
        BaseFragment fragment = preventCaching ? null : getCachedFragment(fragmentName);
        if (fragment == null) {
            if (fragmentName.equals("ACCOUNTS")) {
                fragment = instantiateFragment("ACCOUNTS", AccountsFragment.class, args);
            } else if (fragmentName.equals("INVESTMENT_ACC_FRAGMENT")) {
                fragment = instantiateFragment("INVESTMENT_ACC_FRAGMENT", InvestmentAccountFragment.class, args);
            } else if (fragmentName.equals("RECENTTRANSACTIONS")) {
                fragment = instantiateFragment("RECENTTRANSACTIONS", RecentTransactionsFragment.class, args);
            } else if (fragmentName.equals("ACCOUNT_INFO")) {
                fragment = instantiateFragment("ACCOUNT_INFO", AccountSummaryFragment.class, args);
            } else if (fragmentName.equals("HSA_ACCOUNT_INFO")) {
                fragment = instantiateFragment("HSA_ACCOUNT_INFO", HsaAccountFragment.class, args);
            } else if (fragmentName.equals("TRANSACTION_DETAILS_FRAGMENT")) {
                fragment = instantiateFragment("TRANSACTION_DETAILS_FRAGMENT", TransactionDetailsFragment.class, args);
            } else if (AccountInfoFragment.TAG.equals(fragmentName)) {
                fragment = instantiateFragment(AccountInfoFragment.TAG, AccountInfoFragment.class, args);
            } else if (ContributionListFragment.TAG.equals(fragmentName)) {
                fragment = instantiateFragment(ContributionListFragment.TAG, ContributionListFragment.class, args);
            } else if (EditContributionFragment.TAG.equals(fragmentName)) {
                fragment = instantiateFragment(EditContributionFragment.TAG, EditContributionFragment.class, args);
            } else if (ContributionDetailsFragment.TAG.equals(fragmentName)) {
                fragment = instantiateFragment(ContributionDetailsFragment.TAG, ContributionDetailsFragment.class, args);
            } else if (ContributionReceiptFragment.TAG.equals(fragmentName)) {
                fragment = instantiateFragment(ContributionReceiptFragment.TAG, ContributionReceiptFragment.class, args);
            } else if (ContributionSheetFragment.TAG.equals(fragmentName)) {
                fragment = instantiateFragment(ContributionSheetFragment.TAG, ContributionSheetFragment.class, args);
            } else {
                fragment = super.createFragment(fragmentName, args, preventCaching);
            }
        } else if (args != null) {
            // A reused fragment keeps its own arguments bundle, so the new args are merged into it
            // in place, with new keys overwriting old ones; if it has no bundle the new args are
            // dropped.
            Bundle fargs = fragment.getArguments();
            if (fargs != null) {
                fargs.putAll(args);
            }
        }
        return fragment;
    }

    void showTransactionDetails(Bundle args, boolean removeAhead) {
        // On phones, details also clear whatever is ahead when the stack has entries but no
        // earlier details entry; a true removeAhead from the caller always stands. Example: phone
        // with stack [ACCOUNTS] gives true.
        removeAhead = (FisApplication.isPhone() && isMissingFromBackStack("TRANSACTION_DETAILS_FRAGMENT")) || removeAhead;
        showFragmentDetailed("TRANSACTION_DETAILS_FRAGMENT", args, true, false, removeAhead);
    }

    public void openAccount(AccountInfo item) {
        // Does nothing while RECENTTRANSACTIONS is showing as a detail; otherwise records the
        // account and, through rememberAccount, requests its summary header.
        if (!isDetailShowing("RECENTTRANSACTIONS")) {
            setSelectedAccount(item);
            rememberAccount(item);
        }
    }

    public void showAccountInfo(AccountInfo accInfo, boolean keepTransactions) {
        if (accInfo == null) {
            if (AppConfig.debugEnabled) {
                Log.e(tag, "Accounts info == null");
            }
        } else if (!isDetailShowing(AccountInfoFragment.TAG)) {
            Bundle args = new Bundle();
            args.putString("account_info", accInfo.toJson());
            showFragmentDetailed(AccountInfoFragment.TAG, args, true, keepTransactions, true);
        }
    }

    public void showContribution(ContributionInfo item, String jsonAccountInfo) {
        showContributionEditor(item, jsonAccountInfo, ContributionFlow.CREATE);
    }

    public void showContributionEditor(ContributionInfo item, String jsonAccountInfo, ContributionFlow flow) {
        // editMode is true only for an existing contribution; a new one is built from the
        // account's flex key below.
        boolean editMode = item != null;
        Bundle args = new Bundle();
        args.putBoolean("EDIT_CONTRIBUTION", editMode);
        if (flow != null) {
            args.putSerializable("contribution_create_flow", flow);
        }
        try {
            AccountInfo accInfo = new AccountInfo();
            // Any failure while parsing the account JSON or building the arguments shows an
            // internal-error toast and opens nothing.
            accInfo.fill(new JSONObject(jsonAccountInfo));
            if (item == null) {
                item = new ContributionInfo(accInfo.mFlexAccountKey);
            }
            // The list is cast to Serializable; parseExternalBankAccounts always returns an
            // ArrayList, which is one.
            args.putSerializable("external_info", (Serializable) parseExternalBankAccounts(accInfo.mExternalBankAccountsJson));
            args.putSerializable("account_info", accInfo);
            args.putSerializable("CONTRIBUTION", item);
        } catch (Exception e) {
            if (AppConfig.debugEnabled) {
                Log.d(tag, "Unable to parse contribution into json");
            }
            Toast.makeText(this, R.string.internal_error, Toast.LENGTH_LONG).show();
            return;
        }
        // Only CREATE opens EditContributionFragment; a null or any other flow opens
        // ContributionDetailsFragment.
        String fragmentName = ContributionFlow.CREATE == flow ? EditContributionFragment.TAG : ContributionDetailsFragment.TAG;
        openFragmentByName(fragmentName, args, true);
    }

    public void submitJson(JSONObject json) {
        SenderFragment sender = getSenderFragment();
        if (sender != null) {
            // Any pending request is cancelled before the account JSON is sent with the
            // uploaded-receipts callback; without a sender only an error is logged and progress is
            // hidden.
            sender.cancelPending();
            showProgress();
            sender.send(new AccountInfoRequest(json), this.saveCallback);
            return;
        }
        AppUtils.logError(tag, "Can not get sender fragment");
        hideProgress();
    }

    public void openAccountDetails(AccountInfo item) {
        // Returns to the ACCOUNTS entry before showing the summary, with keepTransactions false.
        getSupportFragmentManager().popBackStackImmediate("ACCOUNTS", 0);
        showAccountInfo(item, false);
    }

    /**
     * For a contribution sheet, pops the back stack up to and including the
     * newest edit-contribution entry (flag 1 is inclusive), trying ContributionDetailsFragment
     * first. Returns true only when a pop happened.
     */
    public boolean popContributionEditors(Fragment fragment) {
        boolean isInEditContribution = false;
        if (fragment != null && (fragment instanceof ContributionSheetFragment)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The || stops at the first pop that succeeds. Example: stack [ACCOUNTS,
            // EditContributionFragment entry, sheet] has no details entry, so the second pop
            // removes the edit entry and the sheet, leaving ACCOUNTS.
            isInEditContribution = fragmentManager.popBackStackImmediate(ContributionDetailsFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE) || fragmentManager.popBackStackImmediate(EditContributionFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return isInEditContribution;
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        // The accounts list and recent transactions always go to the primary frame; every other
        // fragment uses the base class's choice.
        return !(fragment instanceof AccountsFragment) && !(fragment instanceof RecentTransactionsFragment) ? super.getContainerId(fragment) : LayoutResolver.getPrimaryFrameId();
    }

    public void deleteItem(int index) {
        // Negative indexes are ignored; the delete reply goes to the transactions page callback.
        if (index >= 0) {
            showProgress();
            SenderFragment senderFragment = getSenderFragment();
            if (senderFragment != null) {
                senderFragment.cancelPending();
                showProgress();
                senderFragment.send(new ItemDeleteRequest(index), this.pageCallback);
            }
        }
    }

    /**
     * Stores the account's JSON for the screens opened later, then requests its summary header.
     */
    void rememberAccount(AccountInfo accInfo) {
        this.currentAccountJson = accInfo.toJson();
        loadAccountHeader(accInfo);
    }

    public void loadHsaInfo(AccountInfo accInfo) {
        SenderFragment sender = getSenderFragment();
        if (sender != null) {
            // The callback keeps accInfo so the reply can be shown together with the account it
            // belongs to.
            this.loadCallback = new HsaInfoCallback(this, accInfo);
            sender.cancelPending();
            showProgress();
            sender.send(new HsaInfoRequest(accInfo), this.loadCallback);
            return;
        }
        // Without a sender nothing is requested and progress is not shown, so only the log records
        // the failure.
        AppUtils.logError(tag, "Can not get sender fragment when loading HSA info for flex key:" + accInfo.mFlexAccountKey);
    }

    public void showAccountData(String jsonAccountInfo) {
        if (jsonAccountInfo == null) {
            if (AppConfig.debugEnabled) {
                Log.e(tag, "Accounts info == null");
            }
        } else if (!isDetailShowing(ContributionListFragment.TAG)) {
            Bundle args = new Bundle();
            args.putString("account_info", jsonAccountInfo);
            openFragmentByName(ContributionListFragment.TAG, args, true);
        }
    }

    public void loadInvestments(AccountInfo accInfo) {
        SenderFragment sender = getSenderFragment();
        if (sender != null) {
            // Sends the same HsaInfoRequest as loadHsaInfo; only the callback differs.
            this.loadCallback = new InvestmentCallback(this, accInfo);
            sender.cancelPending();
            showProgress();
            sender.send(new HsaInfoRequest(accInfo), this.loadCallback);
            return;
        }
        AppUtils.logError(tag, "Can not get sender fragment when loading investments for flex key:" + accInfo.mFlexAccountKey);
    }

    @Override
    public void onFilterSelected(int position) {
        SenderFragment sender = getSenderFragment();
        if (sender != null) {
            sender.cancelPending();
            showProgress();
            // position indexes both the filter_values array and AppConfig.filterModes, so the two
            // must keep the same order and length.
            String filterName = getResources().getStringArray(R.array.filter_values)[position];
            sender.send(new AccountsRequest(AppConfig.filterModes[position]), new AccountsFilterCallback(this, filterName));
        }
    }

    /**
     * Shows the accounts of the picked plan period in place of those the sign-in gave.
     */
    void showFilteredAccounts(String accountsJson, String filterName) {
        // Rewrites the same intent extras that onCreate fills from the application data, then
        // reshows ACCOUNTS with an empty bundle.
        getIntent().putExtra("accountData", accountsJson);
        getIntent().putExtra("filter_name", filterName);
        showFragment("ACCOUNTS", new Bundle(), true, true);
    }

    /**
     * From a submitted contribution's sheet back to the contributions list it was started from.
     */
    public void returnToList(Fragment fragment) {
        // Falls back to AccountInfoFragment when no contributions-list entry could be popped.
        if (!popFragment(ContributionListFragment.TAG)) {
            popFragment(AccountInfoFragment.TAG);
        }
    }

    public void loadAccountInfo(AccountInfo accInfo) {
        SenderFragment sender = getSenderFragment();
        if (sender != null) {
            // Bound to this account, unlike the shared callbacks, so the FSA reply can be paired
            // with it in showFsaAccountInfo.
            this.loadCallback = new FsaInfoCallback(this, accInfo);
            sender.cancelPending();
            showProgress();
            sender.send(new FsaInfoRequest(accInfo), this.loadCallback);
            return;
        }
        AppUtils.logError(tag, "Can not get sender fragment when loading info for flex key:" + accInfo.mFlexAccountKey);
    }

    public void loadTransactions(AccountInfo accInfo) {
        // Skipped for a null account and while the investment fragment is the detail.
        if (accInfo != null && !isDetailShowing("INVESTMENT_ACC_FRAGMENT")) {
            // Stored before the request, and kept even when no sender exists, so
            // showRecentTransactions later attaches this account as account_info.
            this.currentAccountJson = accInfo.toJson();
            SenderFragment sender = getSenderFragment();
            if (sender != null) {
                sender.cancelPending();
                showProgress();
                sender.send(new TransactionsRequest(accInfo.mFlexAccountKey), this.transactionsCallback);
                return;
            }
            AppUtils.logError(tag, "Can not get sender fragment when loading transactions for flex key:" + accInfo.mFlexAccountKey);
        }
    }

    void loadAccountHeader(AccountInfo accInfo) {
        if (accInfo != null) {
            SenderFragment sender = getSenderFragment();
            if (sender != null) {
                sender.cancelPending();
                showProgress();
                // The summary request carries the account's flex key, display header, balance and
                // product partner id.
                sender.send(new AccountSummaryRequest(accInfo.mFlexAccountKey, accInfo.mDisplayHeader, accInfo.mBalance, accInfo.mProductPartnerId), this.balanceCallback);
                return;
            }
            AppUtils.logError(tag, "Can not get sender fragment when loading transactions for flex key:" + accInfo.mFlexAccountKey);
        }
    }

    public void setSelectedAccount(AccountInfo item) {
        this.selectedAccount = item;
    }

    @Override
    public void onBackPressed() {
        // Nothing happens while back is locked.
        if (!isBackLocked()) {
            BaseFragment primary = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_left);
            BaseFragment detail = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_right);
            if (!FisApplication.isPhone()) {
                if (primary != null && detail != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    int c = fm.getBackStackEntryCount();
                    // Logs every back stack entry name, newest first.
                    while (--c >= 0) {
                        Log.e(tag, fm.getBackStackEntryAt(c).getName());
                    }
                    // On tablets with both panes filled, a receipt detail restores the previous
                    // fragment, and a transaction-details detail removes both it and recent
                    // transactions.
                    if ("RECEIPT_FRAGMENT".equalsIgnoreCase(detail.getFragmentName())) {
                        AppUtils.logDebug(tag, "Removing RECEIPTS");
                        restoreLastFragment();
                        return;
                    }
                    if ("TRANSACTION_DETAILS_FRAGMENT".equals(detail.getFragmentName())) {
                        AppUtils.logDebug(tag, "Removing transactions");
                        removeFragment("TRANSACTION_DETAILS_FRAGMENT");
                        removeFragment("RECENTTRANSACTIONS");
                        return;
                    }
                }
                // A contributions list takes the default back; otherwise open contribution editors
                // are popped, and the default back runs only when nothing was popped.
                if (detail != null && ContributionListFragment.TAG.equals(detail.getFragmentName())) {
                    super.onBackPressed();
                    return;
                }
                if (popContributionEditors(detail)) {
                    return;
                }
            } else {
                // On phones the same checks apply to the primary frame instead of the detail
                // frame.
                if (ContributionListFragment.TAG.equals(primary.getFragmentName())) {
                    super.onBackPressed();
                    return;
                }
                if (popContributionEditors(primary)) {
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        // The intent extras are refilled from the application on every creation, before any
        // fragment is shown.
        getIntent().putExtra("accountData", FisApplication.getInstance().getAccountData());
        getIntent().putExtra("filter_name", FisApplication.getInstance().getFilterName());
        if (savedInstanceState == null) {
            showFragment("ACCOUNTS", args, true, true);
            return;
        }
        // On recreation the left and then the right fragment saved by onSaveInstanceState are
        // reopened with empty args.
        String left = savedInstanceState.getString("LEFT_FRAGMENT");
        if (left != null) {
            openFragment(left, args);
        }
        String right = savedInstanceState.getString("RIGHT_FRAGMENT");
        if (right != null) {
            openFragment(right, args);
        }
        // selectedAccount comes back null on phones, where it is not saved.
        this.selectedAccount = (AccountInfo) savedInstanceState.getSerializable("SELECTED_ACCOUNT");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // currentAccountJson is restored only when it was non-null at save time.
        if (savedInstanceState.containsKey("currentAccount")) {
            this.currentAccountJson = savedInstanceState.getString("currentAccount");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        if (this.currentAccountJson != null) {
            outState.putString("currentAccount", this.currentAccountJson);
        }
        // Pane names and the selected account are saved on tablets only, for onCreate to read
        // back.
        if (!FisApplication.isPhone()) {
            BaseFragment primary = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_left);
            if (primary != null) {
                outState.putString("LEFT_FRAGMENT", primary.getFragmentName());
            }
            BaseFragment detail = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_right);
            if (detail != null) {
                outState.putString("RIGHT_FRAGMENT", detail.getFragmentName());
            }
            outState.putSerializable("SELECTED_ACCOUNT", this.selectedAccount);
        }
    }
}
