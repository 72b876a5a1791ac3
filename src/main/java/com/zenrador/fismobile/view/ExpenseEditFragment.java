/*
 * Adds a new expense claim or edits an existing one, with dates, claimant, provider, amounts,
 * comments and one receipt image. onCreateView reads the flow and Expense from the arguments and
 * either builds the form at once on restore or requests a claim template first, whose result comes
 * back through onRequestResult and a main-thread runnable. initView fills the views from the
 * Expense and the template's claimants and attaches text watchers that recompute the two
 * responsibility totals. buildExpense turns the form back into an Expense; onPause stores it under
 * "EXPENSE" so a re-created view shows the edits. The receipt methods keep that argument copy and
 * the expense field in step.
 */
package com.zenrador.fismobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.Claimant;
import com.zenrador.data.Expense;
import com.zenrador.data.ExpenseStatus;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.contribution.ContributionFlow;
import com.zenrador.transport.ExpenseTemplateRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AmountParser;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.ExpenseAmounts;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R.dimen;
import com.tasc_wealthcare.fismobile.R.id;
import com.tasc_wealthcare.fismobile.R.layout;
import com.tasc_wealthcare.fismobile.R.string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Package-visible fields are read by the click, date and watcher listeners that hold this
 * fragment.
 */
public class ExpenseEditFragment extends ProviderAutoCompleteFragment implements RequestCallback {
	private View contentWrapper;
	private TextView errorMessageView;
	private TextView reimbursedView;
	private TextView myResponsibilityView;
	private TextView remainingResponsibilityView;
	private View previewButton;
	private EditText descriptionField;
	private EditText commentsField;
	private AmountView billedAmountView;
	private AmountView insAllowedAmountView;
	private AmountView insPaidAmountView;
	private AmountView nonReimbursableAmountView;
	AutoCompleteTextView providerNameField;
	private MultiLineReceiptsView receiptsView;
	private ClaimTemplate claimTemplate;
	private Expense expense;
	ContributionFlow flow;
	TextView startDateView;
	TextView endDateView;
	/**
	 * Holds the path given to a camera capture; onActivityResult resolves camera results against
	 * it.
	 */
	String cameraImagePath = null;
	View rootView;

	private void setupReceiptsListener() {
		receiptsView.setReceiptAddListener(new ExpenseReceiptAddListener(this));
	}

	/**
	 * In the CREATE flow a new Expense is filled; in any other flow the loaded expense is changed
	 * in place, so onPause writes that same object back under "EXPENSE".
	 */
	final Expense buildExpense() {
		Expense expense;
		if (this.flow == ContributionFlow.CREATE)expense = new Expense();
		else {
			expense = this.expense;
		}
		expense.setServiceStartDte(DateUtils.parseDate(this.startDateView.getText().toString()));
		expense.setServiceEndDte(DateUtils.parseDate(this.endDateView.getText().toString()));
		expense.setBilledAmt(this.billedAmountView.getAmountDouble());
		expense.setDescOfService(this.descriptionField.getText().toString());
		expense.setNotes(this.commentsField.getText().toString());
		expense.setProviderName(this.providerNameField.getText().toString());
		expense.setEmpePaidAmt(this.nonReimbursableAmountView.getAmountDouble());
		expense.setInsAmtAllowed(this.insAllowedAmountView.getAmountDouble());
		expense.setInsAmtPaid(this.insPaidAmountView.getAmountDouble());
		expense.setTpaId(FisApplication.getInstance().getTpaId());
		// The reimbursed total is read back from its display text; an empty view counts as 0.0.
		expense.setTotalReimbAmt(TextUtils.isEmpty(this.reimbursedView.getText()) ? 0.0
				: AmountParser.parseAmount(this.reimbursedView.getText().toString()));
		// The claimant list is stored in the arguments by initView, so it is null until the
		// template has been applied.
		List claimants = (List) getArguments().getSerializable("CLAIMANTS");
		if (claimants != null) {
			// Worked case: claimants [base with key 10, dependant with key 20] and selectedIndex 1
			// give depKey 20 and empeKey 10; selectedIndex 0 gives only empeKey 10. An
			// out-of-range index sets neither key.
			if ((this.selectedIndex >= 0) && (this.selectedIndex < claimants.size())) {
				Claimant claimant = (Claimant) claimants.get(this.selectedIndex);
				if (!claimant.isBaseCardholder()) {
					// A dependant claim also carries the base cardholder's key as the employee key.
					expense.setDepKey(claimant.getCardholderKey());
					Iterator iterator = claimants.iterator();
					while (iterator.hasNext()) {
						Claimant base_claimant = (Claimant) iterator.next();
						if (base_claimant.isBaseCardholder()) {
							expense.setEmpeKey(base_claimant.cardholderKey);
							break;
						}
					}
				} else {
					expense.setEmpeKey(claimant.getCardholderKey());
				}
			}
		} else {
			// Without a claimant list the employee key is set to -1.
			expense.setEmpeKey(-1);
		}
		if (expense.geteClaimUIStatus() == null) {
			expense.seteClaimUIStatus(ExpenseStatus.EXPENSE_STATUS_NONE);
		}
		// Only the first receipt is used; a newly picked image is attached as a receipt object,
		// while a stored one is referenced only by its file key.
		if (this.receiptsView.getReceiptCount() > 0) {
			Receipt receipt = this.receiptsView.getReceipt(0);
			if ((receipt instanceof ReceiptToAdd)) {
				expense.setReceipt(receipt);
			} else {
				expense.setFileKey(receipt.getFileKey());
			}
		}
		return expense;
	}

	/**
	 * Chooses one of three cases. A stored server receipt (file key not -1) is shown unless it was
	 * replaced or removed. Otherwise a locally picked receipt is shown. With neither, the add
	 * listener is set so the user can attach one.
	 */
	private void setupReceipts(View header_layout) {
		this.receiptsView = ((MultiLineReceiptsView) header_layout.findViewById(id.photo_container));
		this.receiptsView.setUseCaption(false);
		this.receiptsView.reset();
		if ((expense.getFileKey() != -1) && ((expense.receiptChanged == null) || (!expense.receiptChanged))) {
			this.receiptsView.addReceipt(new Receipt(expense.getFileKey()));
		}
		else if (this.expense.getReceipt() != null) {
			this.receiptsView.addReceipt(this.expense.getReceipt());
		}
		else {
			setupReceiptsListener();
		}
		// The click listener is set in every case; the add listener only when the view starts
		// without a receipt.
		this.receiptsView.setReceiptClickListener(new ReceiptClickListener(this));
	}

	/**
	 * Shows either the form or the error text, never both; the error text is server_error or
	 * internal_error depending on the flag.
	 */
	private void showErrorState(boolean show_error, boolean is_server_exception) {
		this.contentWrapper.setVisibility(show_error ? View.GONE : View.VISIBLE);
		this.errorMessageView.setVisibility(show_error ? View.VISIBLE : View.GONE);
		if (show_error) this.errorMessageView.setText(is_server_exception ? string.server_error : string.internal_error);
	}

	/**
	 * The cached template is reset before the request so initView cannot use a stale one.
	 */
	private void requestTemplate() {
		FisApplication.getInstance().resetClaimTemplate();
		showProgress();
		// Kept in templateRequest, which onCreateView checks to decide whether a restore can build
		// the form directly.
		this.templateRequest = new ExpenseTemplateRequest();
		sendRequest(this.templateRequest, this);
	}

	/**
	 * Recomputed by ExpenseAmounts from allowed, paid and billed amounts; called once in initView
	 * and again by MyResponsibilityListener when one of those three fields changes.
	 */
	final void updateMyResponsibility() {
		double allowedAmt = insAllowedAmountView.getAmountDouble();
		double responsibility = ExpenseAmounts
				.calculateMyResponsibility(allowedAmt,
						insPaidAmountView.getAmountDouble(),
						billedAmountView.getAmountDouble());
		myResponsibilityView.setText(AppUtils.formatCurrency(responsibility));
	}

	/**
	 * Also depends on the expense's stored total reimbursed amount, which this form never edits.
	 */
	final void updateRemainingResponsibility() {
		double allowed_amt = this.insAllowedAmountView.getAmountDouble();
		double remaining = ExpenseAmounts
				.calculateRemaining(allowed_amt,
						this.insPaidAmountView.getAmountDouble(),
						this.billedAmountView.getAmountDouble(),
						this.expense.getTotalReimbAmt(),
						this.nonReimbursableAmountView.getAmountDouble());
		this.remainingResponsibilityView.setText(AppUtils.formatCurrency(remaining));
	}

	/**
	 * Returns the first error message or null when the claim can be submitted. Billed 0 and
	 * allowed 0 fail; billed 0 and allowed 50 pass.
	 */
	final String validateClaim() {
		if (TextUtils.isEmpty(this.claimantButton.getText())) {
			return getString(string.please_select_claimant);
		}
		if ((this.billedAmountView.isZero()) && (this.insAllowedAmountView.isZero())) {
			return getString(string.enter_billed_or_ins_amount);
		}
		return null;
	}

	/**
	 * Needs the claim template already loaded in FisApplication; called from onCreateView on
	 * restore or after the template request.
	 */
	void initView(View rootView) {
		this.claimTemplate = FisApplication.getInstance().getClaimTemplate();
		if (this.claimTemplate == null) {
			AppUtils.logError(this.tag, "Can't find the template");
			showMessageRes(string.server_error);
			getHostActivity().onBackPressed();
			showErrorState(true, true);
		} else {
			// Expenses received from the carrier are shown read-only.
			boolean editable = !this.expense.isReceivedFromCarrier();
			try {
				this.startDateView = ((TextView) rootView.findViewById(id.start_date));
				this.endDateView = ((TextView) rootView.findViewById(id.end_date));
				this.startDateView.setText(DateUtils.formatDate(this.expense.getServiceStartDte()));
				if (editable) {
					this.startDateView.setOnClickListener(new StartDateClickListener(this));
				}
				else {
					this.startDateView.setEnabled(false);
				}
				this.endDateView.setText(this.expense.getServiceEndDte() == null ? "NONE"
						: DateUtils.formatDate(this.expense.getServiceEndDte()));
				if (editable) {
					this.endDateView.setOnClickListener(new EndDateClickListener(this));
				}
				else {
					this.endDateView.setEnabled(false);
				}
				this.claimantButton = ((Button) rootView.findViewById(id.claimant));
				ArrayList<Claimant> claimants = this.claimTemplate.getClaimants();
				// Stored in the arguments so buildExpense can map selectedIndex back to a
				// claimant.
				getArguments().putSerializable("CLAIMANTS", claimants);
				// An empty list or an index beyond its end leaves the claimant button blank, which
				// makes validateClaim ask for a claimant.
				this.claimantButton.setText((claimants.size() > 0) && (claimants.size() > this.selectedIndex) ? claimants
						.get(this.selectedIndex).getDisplayName() : "");

				initClaimantDropdown();
				if (editable) {
					this.claimantButton.setOnClickListener(new ClaimantClickListener(this, claimants));
				}
				else {
					this.claimantButton.setEnabled(false);
				}
				this.providerNameField = ((AutoCompleteTextView) rootView.findViewById(id.provider_name_et));
				this.providerNameField
						.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1,
								getProviderHistory()));
				this.providerNameField.setText(this.expense.getProviderName());
				this.providerNameField.setEnabled(editable);
				this.descriptionField = ((EditText) rootView.findViewById(id.description));
				this.descriptionField.setText(this.expense.getDescOfService());
				this.descriptionField.setEnabled(editable);
				this.billedAmountView = ((AmountView) rootView.findViewById(id.billed_amount));
				this.billedAmountView.setText(this.expense.getBilledAmt());
				this.billedAmountView.setEnabled(editable);

				this.insAllowedAmountView = ((AmountView) rootView.findViewById(id.insurance_allowed_amount));
				this.insAllowedAmountView.setText(this.expense.getInsAmtAllowed());
				this.insAllowedAmountView.setEnabled(editable);
				this.insPaidAmountView = ((AmountView) rootView.findViewById(id.insurance_paid_amount));
				this.insPaidAmountView.setText(this.expense.getInsAmtPaid());
				this.insPaidAmountView.setEnabled(editable);
				this.myResponsibilityView = ((TextView) rootView.findViewById(id.my_responsibility));
				// Computed once here because the watchers below only fire on later edits.
				updateMyResponsibility();
				MyResponsibilityListener responsibilityWatcher = new MyResponsibilityListener(this);
				this.insAllowedAmountView.addTextWatcher(responsibilityWatcher);
				this.insPaidAmountView.addTextWatcher(responsibilityWatcher);
				this.billedAmountView.addTextWatcher(responsibilityWatcher);
				this.reimbursedView = ((TextView) rootView.findViewById(id.reimbursed_from_my_accounts));
				// Filled before updateRemainingResponsibility, and buildExpense later parses this
				// text back into the total.
				this.reimbursedView.setText(AppUtils.formatCurrency(Double.valueOf(this.expense.getTotalReimbAmt())));
				this.nonReimbursableAmountView = ((AmountView) rootView.findViewById(id.paid_non_reimbursable_amount));
				this.nonReimbursableAmountView.setText(this.expense.getEmpePaidAmt());
				this.remainingResponsibilityView = ((TextView) rootView.findViewById(id.my_remaining_responsibility));
				updateRemainingResponsibility();

				// Remaining responsibility is recomputed when the billed, allowed, paid or
				// non-reimbursable amount changes.
				RemainingResponsibilityListener remainingWatcher = new RemainingResponsibilityListener(this);
				this.billedAmountView.addTextWatcher(remainingWatcher);
				this.insAllowedAmountView.addTextWatcher(remainingWatcher);
				this.insPaidAmountView.addTextWatcher(remainingWatcher);
				this.nonReimbursableAmountView.addTextWatcher(remainingWatcher);

				this.commentsField = ((EditText) rootView.findViewById(id.comments_editor));
				this.commentsField.setText(this.expense.getNotes());

				showErrorState(false, false);
			}
			catch (Exception exception) {
				AppUtils.logException(this.tag, "Error in initView method", exception);
				showErrorState(true, false);
			}
		}
	}

	@Override
	public String getTitle() {
		return this.flow == ContributionFlow.CREATE ? getString(string.add_expense_cap)
				: getString(string.edit_expense_cap);
	}

	/**
	 * Both the argument copy and the expense field lose the receipt, and receiptChanged is set so
	 * setupReceipts will not bring the stored file key back on a later rebuild. The add listener
	 * is restored so a new image can be picked.
	 */
	public void removeReceipt() {
		this.receiptsView.clearReceipts();
		setupReceiptsListener();
		Expense forDeletion = (Expense) getArguments().getSerializable("EXPENSE");
		forDeletion.setReceipt(null);
		forDeletion.receiptChanged = true;
		this.expense.setReceipt(null);
		getArguments().putSerializable("EXPENSE", forDeletion);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(FisApplication.isPhone() ? layout.expense_add_layout
				: layout.expense_add_layout_tablet, null);
		// The flow must be read before getTitle, which depends on it.
		this.flow = ((ContributionFlow) getArguments().getSerializable("flow"));
		String title = getTitle();
		this.expense = ((Expense) getArguments().getSerializable("EXPENSE"));
		this.previewButton = root.findViewById(id.btn_preview);
		if (!FisApplication.isPhone()) {
			((TextView) root.findViewById(id.tablet_header))
					.setText(title);
			this.previewButton.getLayoutParams().width = ((int) getResources().getDimension(dimen.large_button_width));
		}
		this.previewButton.setOnClickListener(new PreviewClickListener(this));
		// Must follow the expense lookup, since setupReceipts reads this.expense.
		setupReceipts(root);
		this.contentWrapper = root.findViewById(id.fragment_wrapper);
		// Found before initView or requestTemplate, both of which toggle these two views.
		this.errorMessageView = ((TextView) root.findViewById(id.error_message));
		// A restored fragment without a pending request builds the form at once; otherwise the template is loaded first.
		if ((savedInstanceState != null) && (this.templateRequest == null)) {
			initView(root);
		} else {
			// Both views stay hidden while the template request is in progress.
			this.contentWrapper.setVisibility(View.GONE);
			this.errorMessageView.setVisibility(View.GONE);
			requestTemplate();
		}
		// Stored after building so listeners can reach the root view later.
		this.rootView = root;
		return root;
	}

	public void onActivityResult(int request_code, Intent data) {
		try {
			// Request code 410 resolves the path against cameraImagePath; any other code is
			// treated as an image picked from the device.
			String image_path = request_code == 410 ? UiUtils.resolveImagePath(data, this.cameraImagePath) : UiUtils
					.getPickedImagePath(data, getHostActivity());
			replaceReceiptImage(image_path);
		}
		catch (Exception exception) {
			AppUtils.logException(this.tag, "Error while saving the image", exception);
			showInternalError();
		}
		// Progress is hidden on success and on failure.
		hideProgress();
	}

	@Override
	public void onRequestResult(RequestResult result) {
		// The template reply is handled by a runnable on the main thread.
		runOnMainThread(new ExpenseTemplateResultRunnable(this, result));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!FisApplication.isPhone()) {
			getActivity().findViewById(id.frame_border).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty path is reported as an internal error. Otherwise the new image replaces any
	 * existing receipt, the add listener is removed because a receipt is now present, and both
	 * copies of the expense are marked as changed.
	 */
	public void replaceReceiptImage(String receiptPath) {
		try {
			if (!TextUtils.isEmpty(receiptPath)) {
				ReceiptToAdd rcpt = new ReceiptToAdd();
				rcpt.setPath(receiptPath);
				this.receiptsView.clearReceipts();
				this.receiptsView.addReceipt(rcpt);
				this.receiptsView.setReceiptAddListener(null);
				Expense expense = (Expense) getArguments().getSerializable("EXPENSE");
				expense.setReceipt(rcpt);
				expense.receiptChanged = true;
				this.expense.setReceipt(rcpt);
				getArguments().putSerializable("EXPENSE", expense);
			} else {
				showInternalError();
			}
		} catch (Exception exception) {
			AppUtils.logException(this.tag, "Error while replacing the image", exception);
			showInternalError();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Saving the built expense lets a re-created view show the user's unsaved edits; any
			// failure is only logged.
			getArguments().putSerializable("EXPENSE", buildExpense());
		}
		catch (Exception exception) {
			AppUtils.logException(this.tag, "Error while saving the form", exception);
		}
	}
}
