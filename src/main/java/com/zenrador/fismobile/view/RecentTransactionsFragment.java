package com.zenrador.fismobile.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.data.TransactionInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TransactionAdapter;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.google.gson.Gson;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class implements the Fragment for recent transactions screen.
 * Displays the list of latest transactions related to one Account.
 */
public class RecentTransactionsFragment extends BaseFragment {
    /*!
     * The String representation of the Tag.
     */
    public static final String TAG = RecentTransactionsFragment.class.getSimpleName();
    /*!
     * The ArrayList of TransactionInfo objects.
     */
    private ArrayList<TransactionInfo> transactions;
    /*!
     * The ListView object.for transactions.
     */
    private ListView listView;
    /*!
     *The TransactionAdapter object.
     */
    TransactionAdapter transactionAdapter;
    /*!
     * The index of the selected row for transactions.
     */
    int selectedItem = 0;
    /*!
     * The View with error message.
     */
    private View errorView;
    /*!
     * The View object of the main layout.
     */
    private View rootView;
    /*!
     * The Account object with full account info.
     */
    private AccountInfo accountInfo;
    /*!
     * The String with recent transactions in JSON format.
     */
    private String transactionsJson;
    /*!
     * The ShortAccountInfo object with short Account info.
     */
    private ShortAccountInfo shortAccountInfo;
    /*!
     * The TextView object with Account name.
     */
    private TextView accountNameView;
    /*!
     * The TextView object with Account balance info.
     */
    private TextView accountBalanceView;
    /*!
     * The TextView object with Portfolio balance info.
     */
    private TextView portfolioBalanceView;
    private TextView rightColumnHeaderView;
    /*!
     * The instance of the Gson object for parsing JSON data.
     */
    private Gson jsonMapper;

    /*!
     * The method measures the fragment header.
     * @return Int value of the measured header height.
     */
    private int measureHeaderHeight() {
        // The header is measured by hand because onCreateView runs before layout, when its height
        // would still be 0. Unspecified specs let it take its natural height, which the adapter
        // receives.
        final int windowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        final int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.UNSPECIFIED);
        int dummyWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View header = rootView.findViewById(R.id.fragment_header);
        header.measure(dummyWidthMeasureSpec, measureSpecHeight);
        return header.getMeasuredHeight();
    }

    /**
     * Parses the transactions info from a JSON string
     *
     * @param response JSON string data with transactions
     */
    private void parseTransactions(final String response, final boolean reloadAll) {
        List<TransactionInfo> loadedTransactions = new ArrayList<TransactionInfo>();
        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); ++i) {
                TransactionInfo transactionInfo = new TransactionInfo();

                final JSONObject jsonTransaction = jsonArray.getJSONObject(i);
                // The default marks a value that optDouble could not read as a number, and such
                // values are formatted from their raw string. A real amount equal to this marker
                // also takes the string path.
                final double transactionAmount = jsonTransaction.optDouble("TransactionAmt", Integer.MIN_VALUE);
                transactionInfo.mAmount = (transactionAmount == Integer.MIN_VALUE) ?
                        AppUtils.formatCurrency(jsonTransaction.getString("TransactionAmt")) :
                        AppUtils.formatCurrency(transactionAmount);
                transactionInfo.mDate = DateUtils.formatDate(jsonTransaction.getString("TransactionDate"));
                transactionInfo.mType = jsonTransaction.getString("TransactionType");
                transactionInfo.mHasReceipt = jsonTransaction.optBoolean("HasReceipt", false);
                transactionInfo.mCanUploadReceipt = jsonTransaction.optBoolean("CanUploadReceipt", false);
                transactionInfo.mReceiptsInfo = jsonTransaction.optString("ReceiptsInfo");
                transactionInfo.mTransactionId = jsonTransaction.optString("TransactionId");
                transactionInfo.mSettlementDate = jsonTransaction.optString("SettlementDate");
                transactionInfo.mSeqNumber = jsonTransaction.optString("SeqNumber");

                loadedTransactions.add(transactionInfo);
            }
            listView.setVisibility(View.VISIBLE);
            // On phones, the list is pulled 1 dp to the right so that its edge overlaps the frame,
            // and the content layout is raised above it.
            if (!FisApplication.isTablet()) {
                ((FrameLayout.LayoutParams)listView.getLayoutParams()).rightMargin = (int) -UiUtils.toPixels(getActivity(), 1f);
                rootView.findViewById(R.id.contentLayout).bringToFront();
            }
            errorView.setVisibility(View.GONE);

        } catch (final Throwable e) {
            AppUtils.logError(TAG, "Error while parsing transaction info", e);
        }
        // If parsing throws partway, the rows read so far still replace the list. An empty result
        // hides the list but leaves the old rows in the adapter's list.
        if (loadedTransactions.size() > 0) {
            transactions.clear();
            transactions.addAll(loadedTransactions);
        } else {

            listView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        //Refresh the layout
        rootView.post(new ListRefreshRunnable(this, reloadAll));
    }

    /*!
     * The method updates the label for the balance column based on the Account type.
     * @param hsaAccount the boolean field represents the Account type
     */
    private void updateBalanceLabel(boolean hsaAccount) {
        // The header view is null in layouts that lack it, and then the label is left unchanged.
        if (rightColumnHeaderView != null) {
            if (hsaAccount) {
                rightColumnHeaderView.setText(R.string.portfolio_balance);
            } else {
                rightColumnHeaderView.setText(R.string.spent);
            }
        }
    }

    /*!
     * The method parses Account and transaction information from strings.
     * @param reloadAll the boolean field represents the request type
     */
    private void loadTransactionData(boolean reloadAll) {
        transactionsJson = getArguments().getString("recent_transactions");
        String shortAccountJson = getArguments().getString("short_account_info");
        AppUtils.logDebug(TAG, "Short account info:" + shortAccountJson);
        shortAccountInfo = jsonMapper.fromJson(shortAccountJson, ShortAccountInfo.class);
        if (shortAccountInfo != null) {
            updateBalanceLabel(shortAccountInfo.isHSAAccount());

            accountNameView.setText(shortAccountInfo.mAccountDisplayHeader);
            accountBalanceView.setText(AppUtils.formatCurrency(shortAccountInfo.mAccountBalance));
        }
        portfolioBalanceView.setText(AppUtils.formatCurrency(accountInfo.mPortfolioBalance));
        parseTransactions(transactionsJson, reloadAll);
    }

    @Override
    public String getTitle() {
        return getString(R.string.recent_transactions_cap);
    }

    @Override
    public String getFragmentName() {
        return "RECENTTRANSACTIONS";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        showTabletLogo = true;
        View v = inflater.inflate(R.layout.recent_transactions, null);
        v.findViewById(R.id.transparent_space).setVisibility(FisApplication.isTablet() ? View.VISIBLE : View.GONE);
        rootView = v;
        v.setBackgroundResource(FisApplication.isTablet() ? R.drawable.common_gradient_bg_with_logo_tablet : R.drawable.common_gradient_bg_with_logo);

        // This restores the selected row saved under "s_item" in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("s_item")) {
            selectedItem = savedInstanceState.getInt("s_item", 0);
        }
        if (FisApplication.isTablet()) {
            View frame = rootView.findViewById(R.id.recent_transactions_frame);
            if (frame != null) {
                frame.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            rootView.findViewById(R.id.balanceLayout).setVisibility(View.GONE);
        }

        rightColumnHeaderView = (TextView)v.findViewById(R.id.right_column_header);
        accountNameView = (TextView) v.findViewById(R.id.account_fullname);
        accountBalanceView = (TextView) v.findViewById(R.id.account_balance);
        portfolioBalanceView = (TextView) v.findViewById(R.id.portfolioBalanceLabel);
        errorView = v.findViewById(R.id.error_message);
        transactions = new ArrayList<TransactionInfo>();
        listView = (ListView) v.findViewById(R.id.transactions_listview);
        transactionAdapter = new TransactionAdapter(this, getActivity(), transactions, measureHeaderHeight());
        listView.setAdapter(transactionAdapter);
        jsonMapper = AppUtils.createGson();

        // AccountInfo is created before fill, so a failed parse still leaves a non-null object for
        // the balance label and the account header.
        accountInfo = new AccountInfo();
        try {
            accountInfo.fill(getArguments().getString("account_info"));
        } catch (final Exception e) {
            AppUtils.logError(TAG, "Error while parsing account data", e);
        }
        // The header is loaded from the activity only when both arguments are empty. If either one
        // is present, the full parse path runs.
        if (TextUtils.isEmpty(getArguments().getString("recent_transactions")) &&
                TextUtils.isEmpty(getArguments().getString("short_account_info"))) {
            AccountsFragmentActivity activity = getActivityAs(AccountsFragmentActivity.class);
            if (activity != null) {
                activity.loadAccountHeader(accountInfo);
                if (accountInfo != null)
                    updateBalanceLabel(accountInfo.isHSAAccount());
            }
        } else {
            loadTransactionData(true);
        }
        return v;
    }

    /*!
     * The method handles the click action on the row with transaction.
     * @param position The position of selected row
     * @param childFragment the boolean field represents the sub-request
     */
    public void openTransactionDetail(final int position, final boolean childFragment) {
        final Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The raw JSON is passed on with the position. Rows are parsed in array order, so the
        // position is also the index in that array.
        bundle.putString("transactions_info", transactionsJson);
        bundle.putSerializable("account_info", accountInfo);
        bundle.putString("short_account_info", jsonMapper.toJson(shortAccountInfo));
        AccountsFragmentActivity activity = getActivityAs(AccountsFragmentActivity.class);
        if (activity != null) {
            activity.showTransactionDetails(bundle, childFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FisApplication.isTablet()) {
            rootView.findViewById(R.id.verticalDivider).setVisibility(View.GONE);
        } else {
            // On phones, the border lives in the activity layout, not in this fragment's view.
            getActivity().findViewById(R.id.frame_border).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter exists only after onCreateView, so state saved before that has no selection.
        if (transactionAdapter != null) {
            outState.putInt("s_item", transactionAdapter.getSelectedPosition());
        }
    }

}
