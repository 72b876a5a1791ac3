/*
 * Holds the state of the contribution edit flow and passes it from screen to screen through
 * Bundles: the account, the contribution, the external bank accounts, the flow step and the edit
 * flag. buildArguments writes these under fixed string keys, and restoreState reads back the same
 * keys, so a key renamed in one place must be renamed in the other. populateDetails draws the
 * contribution as key/value rows into the R.id.content table of rootView, with a divider between
 * rows.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.ContributionInfo;
import com.zenrador.data.ExternalBankAccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditFragment extends BaseFragment {
    /**
     * Fields below are filled by restoreState from saved state or arguments and read back by
     * buildArguments.
     */
    protected AccountInfo accountInfo;
    protected boolean editContribution;
    protected ContributionInfo contributionInfo;
    protected ContributionFlow contributionFlow;
    /**
     * Must be set before populateDetails, which passes it to createKeyValueView for every row.
     */
    protected LayoutInflater inflater;

    protected List<ExternalBankAccountInfo> externalAccounts;

    protected View rootView;

    protected Bundle buildArguments() {
        return buildArguments(false);
    }

    protected void refreshContent(ViewGroup content) {
        // Only schedules a new layout pass on the container; its children are left as they are.
        content.requestLayout();
    }

    protected void addDivider(ViewGroup table) {
        // The divider's height is WRAP_CONTENT, so it is as tall as the table_divider_hor drawable
        // makes it.
        View divider = new View(this.getActivity());
        divider.setBackgroundResource(R.drawable.table_divider_hor);
        table.addView(divider,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected Bundle buildArguments(boolean cloneContribution) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("EDIT_CONTRIBUTION", editContribution);
        arguments.putSerializable("contribution_create_flow", contributionFlow);
        // The cast throws ClassCastException unless the list object itself is Serializable; a null
        // list is stored as null.
        arguments.putSerializable("external_info", (Serializable) externalAccounts);

        // When cloning, the bundle gets contributionInfo.clone() instead of the field itself. A
        // null contribution takes the else branch and stores null.
        if(cloneContribution && contributionInfo != null) {
            arguments.putSerializable("CONTRIBUTION", contributionInfo.clone());
        }
        else {
            arguments.putSerializable("CONTRIBUTION", contributionInfo);
        }
        arguments.putSerializable("account_info", accountInfo);
        return arguments;
    }

    /**
     * Requires rootView to contain R.id.content and contributionInfo to be non-null, since the
     * first row already reads it.
     */
    protected void populateDetails(boolean clearPrevious) {
        ViewGroup table = (ViewGroup) rootView.findViewById(R.id.content);
        // With clearPrevious false, the new rows are added after the table's existing children.
        if(clearPrevious){
            table.removeAllViews();
        }

        List<KeyValuePair> cells = new ArrayList<KeyValuePair>();
        addKeyValue(cells, R.string.contribution_date,
                DateUtils.formatDate(contributionInfo.getDisplayDte(),
                        getString(R.string.unknown_date),
                        getString(R.string.unknown_date)));
        addKeyValue(cells, R.string.contribution_year,
                getString(contributionInfo.isCurrentYear()
                        ? R.string.current_year : R.string.previous_year));
        addKeyValue(cells, R.string.contribution_amount,
                AppUtils.formatCurrency(contributionInfo.getDepositAmtTotal()));

        // The bank-account row is added only when bank account info exists, so the list has four
        // or five rows.
        if (contributionInfo != null && contributionInfo.getBankAccountInfo() != null) {
            addKeyValue(cells, R.string.bank_account_for_withdrawal,
                    contributionInfo.getBankAccountInfo().getBankAcctNickName());
        }

        addKeyValue(cells, R.string.expected_withdrawal_date,
                DateUtils.formatDate(contributionInfo.getExternalAccountDebitDte(),
                        getString(R.string.unknown_date),
                        getString(R.string.unknown_date)));

        // A divider goes only between rows: five cells give four dividers and none after the last.
        int last = cells.size() - 1;
        for (int i = 0; i < cells.size(); i++) {
            table.addView(createKeyValueView(inflater, cells.get(i)));
            if (i < last) {
                addDivider(table);
            }
        }
    }

    /**
     * For each key the saved bundle is used if it contains that key; otherwise the fragment
     * arguments are used. A null bundle or null arguments is treated as empty, so a key missing
     * from both gives null, or false for the edit flag.
     */
    protected void restoreState(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }

        accountInfo = bundle.containsKey("account_info")
                ? (AccountInfo) bundle.getSerializable("account_info")
                : (AccountInfo) arguments.getSerializable("account_info");

        contributionInfo = bundle.containsKey("CONTRIBUTION")
                ? (ContributionInfo) bundle.getSerializable("CONTRIBUTION")
                : (ContributionInfo) arguments.getSerializable("CONTRIBUTION");

        externalAccounts = bundle.containsKey("external_info")
                ? (List<ExternalBankAccountInfo>) bundle.getSerializable("external_info")
                : (List<ExternalBankAccountInfo>) arguments.getSerializable("external_info");

        contributionFlow = bundle.containsKey("contribution_create_flow")
                ? (ContributionFlow) bundle.getSerializable("contribution_create_flow")
                : (ContributionFlow) arguments.getSerializable("contribution_create_flow");

        editContribution = bundle.containsKey("EDIT_CONTRIBUTION")
                ? bundle.getBoolean("EDIT_CONTRIBUTION")
                : arguments.getBoolean("EDIT_CONTRIBUTION");
    }
}
