/*
 * Shows a single expense taken from the fragment arguments, as labelled rows and at most one
 * receipt. The claimant row needs the claim template, so prepareData first makes sure the template
 * is present. It reads the application cache; when that is empty, it sends a template request
 * whose callback re-enters prepareData. Only with a template does it go on to the parent's
 * preparation. If the layout has a header, its text is set to the title.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.Expense;
import com.zenrador.data.KeyValuePair;
import com.zenrador.data.Receipt;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ExpenseTemplateRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.ExpenseAmounts;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Detail screen for one expense. Its rows need the claim template, which is cached by the
 * application or fetched on demand.
 */
public abstract class BaseExpenseDetailsFragment extends DetailBaseFragment {
	protected Expense expense;

	/**
	 * Callback of the last template request sent; it is replaced on every request.
	 */
	private TemplateRequestCallback templateRequest;
	/**
	 * Refreshed from the application cache on every prepareData call; it stays null until a
	 * template has been cached.
	 */
	private ClaimTemplate claimTemplate;

	/**
	 * When the template arrives, TemplateLoadResultRunnable calls prepareData again.
	 */
	private void requestClaimTemplate() {
		showProgress();
		templateRequest = new TemplateRequestCallback(this);
		ExpenseTemplateRequest claimTemplateRequest = new ExpenseTemplateRequest();
		sendRequest(claimTemplateRequest, templateRequest);
	}

	/**
	 * Requires claimTemplate, which prepareData guarantees. The rows appear in the order they are
	 * added here. A missing end date shows "NONE".
	 */
	@Override
	protected List<KeyValuePair> getExpenseDetailItems() {
		List<KeyValuePair> details = new ArrayList<KeyValuePair>();

		addKeyValue(details, R.string.service_start_date, DateUtils.formatDate(expense.getServiceStartDte()));
		addKeyValue(details, R.string.service_end_date, expense.getServiceEndDte() == null ? "NONE"
				: DateUtils.formatDate(expense.getServiceEndDte()));
		// The claimant name is looked up in the template by getEmpeKey; this is the row that makes
		// the template necessary.
		addKeyValue(details, R.string.claimant,
				claimTemplate.getClaimantNameByCardholderKey(expense.getEmpeKey()));

		addKeyValue(details, R.string.provider, expense.getProviderName());
		addKeyValue(details, R.string.description, expense.getDescOfService());
		addKeyValue(details, R.string.billed_amount, AppUtils.formatCurrency(expense.getBilledAmt()));
		addKeyValue(details, R.string.insurance_allowed_amount, AppUtils.formatCurrency(expense.getInsAmtAllowed()));
		addKeyValue(details, R.string.insurance_paid_amount, AppUtils.formatCurrency(expense.getInsAmtPaid()));
		// My responsibility and remaining responsibility are not read from fields; ExpenseAmounts
		// derives them from the whole expense.
		addKeyValue(details, R.string.my_responsibility,
				AppUtils.formatCurrency(ExpenseAmounts.getMyResponsibility(expense)));
		addKeyValue(details, R.string.reimbursed_from_my_accounts, AppUtils.formatCurrency(expense.getTotalReimbAmt()));
		addKeyValue(details, R.string.paid_non_reimbursable_amount,
				AppUtils.formatCurrency(expense.getEmpePaidAmt()));
		addKeyValue(details, R.string.my_remaining_responsibility,
				AppUtils.formatCurrency(ExpenseAmounts.getRemainingResponsibility(expense)));
		addKeyValue(details, R.string.notes, expense.getNotes());

		return details;
	}

	@Override
	protected List<Receipt> getExpenseReceipts() {
		List<Receipt> receipts = null;
		// A null receiptChanged counts as unchanged. The stored file wins until the receipt
		// changes, then the local receipt is used. With neither, the result is null.
		if (expense.getFileKey() != -1 && (expense.receiptChanged == null || !expense.receiptChanged)) {
			// Example: file key 42 with receiptChanged false gives a Receipt built from 42. The
			// same key with receiptChanged true falls through to the local receipt, and a key of
			// -1 skips the stored file.
			receipts = Collections.singletonList(new Receipt(expense.getFileKey()));
		} else if (expense.getReceipt() != null) {
			receipts = Collections.singletonList(expense.getReceipt());
		}
		return receipts;
	}

	@Override
	protected void readExpenseArgument() {
		Bundle arguments = getArguments();
		// Requires an "EXPENSE" argument.
		expense = (Expense) arguments.getSerializable("EXPENSE");
	}

	@Override
	public void prepareData() {
		// Uses the cached template if there is one. Otherwise it requests it, and the callback
		// calls this method again.
		claimTemplate = FisApplication.getInstance().getClaimTemplate();
		if (claimTemplate != null) {
			super.prepareData();
		} else {
			requestClaimTemplate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		TextView header = (TextView) view.findViewById(R.id.preview_group_header);
		// The header is optional: layouts without preview_group_header just skip the title.
		if (header != null) {
			header.setText(getTitle());
		}
		return view;
	}

	@Override
	protected void configureReceiptsView(MultiLineReceiptsView receiptsView) {
		// Receipt thumbnails on this screen show no caption.
		receiptsView.setUseCaption(false);
	}
}
