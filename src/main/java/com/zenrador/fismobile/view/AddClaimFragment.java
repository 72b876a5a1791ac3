/*
 * Runs the add-claim form: it builds a Claim from the "CLAIM" argument, binds the widgets, then
 * either requests the claim template or, on re-creation with no pending request, sets the views up
 * straight away. With a template, populateClaim fills the buttons and pickers from the template
 * and the claim, and restoreForm then lays any saved "FORM_JSON" text over them. The fragment's
 * arguments bundle is the shared store: onPause writes the serialized claim back under "CLAIM",
 * saveFormState writes raw field text under "FORM_JSON", and receipt edits rewrite "CLAIM".
 * validateForm gates the preview, and receipts live in a local list that camera or gallery images
 * extend.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.Claimant;
import com.zenrador.data.PayProvider;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ServiceCategoryCode;
import com.zenrador.fismobile.DialogSpinner;
import com.zenrador.fismobile.DatePickerCallback;
import com.zenrador.fismobile.DatePickerDialog;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ClaimTemplateRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AmountParser;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestCallback so the template request reports back through onRequestResult, which
 * hands the result to the main thread.
 */
public class AddClaimFragment extends ProviderAutoCompleteFragment implements RequestCallback {
	/**
	 * Used as the log tag and as the key closeForm uses to remove this fragment from the activity.
	 */
	public static final String TAG = AddClaimFragment.class.getSimpleName();

	/**
	 * The three pickers are created in populateClaim and stay null until a template has been
	 * applied.
	 */
	DialogSpinner accountTypePicker;
	DialogSpinner reimbursementPicker;
	DialogSpinner serviceCategoryPicker;

	/**
	 * A fresh path is generated for each photo dialog; onActivityResult falls back to it to
	 * resolve a camera result under request code 310.
	 */
	private String photoPath;
	private DatePickerDialog calendarDialog;
	/**
	 * Working copy of the claim's receipts, copied in onCreateView so adding and removing here
	 * does not change the claim's own list until buildClaimJson sets it back.
	 */
	private ArrayList<Receipt> receipts;
	private Dialog photoDialog;
	Button providerNameButton;
	AutoCompleteTextView providerNameEdit;
	private RadioGroup payProviderRadioGroup;
	View accountNumberLayout;
	private EditText accountNumberEdit;

	/**
	 * Dismisses any open photo dialog first, so only one is shown and each one is tied to its own
	 * new photoPath.
	 */
	final void showPhotoDialog() {
		if (photoDialog != null) {
			photoDialog.dismiss();
			photoDialog = null;
		}
		ClaimsBaseActivity activity = getActivityAs(ClaimsBaseActivity.class);
		photoPath = AppUtils.createPhotoPath();
		// request codes: 310 for the camera photo saved to photoPath, 320 for a picked image
		photoDialog = UiUtils.createChoosePhotoDialog(activity, 310, photoPath, 320);
		photoDialog.show();
	}

	/**
	 * Worked cases: description "Dental" and code "D1" give "Dental (D1)"; empty description and
	 * code "D1" give "D1"; description "Dental" and empty code give "Dental"; both empty give "".
	 * The same text is used for the button and the picker list, so the two always match.
	 */
	private String formatServiceCategory(ServiceCategoryCode serviceCategory) {
		String label = serviceCategory.getScCdeDesc();
		String code = serviceCategory.getScCde();

		if (TextUtils.isEmpty(label) || TextUtils.isEmpty(code)) {
			if (TextUtils.isEmpty(label)) {
				if (!TextUtils.isEmpty(code))
					label = code;
				else
					label = "";
			}
		} else {
			// The description and code are not empty
			label = String.format("%s (%s)", label, code);
		}

		return label;
	}

	TextView endDateView;
	TextView startDateView;
	Button accountTypeButton;
	Button reimbursementMethodButton;
	private Button serviceCategoryButton;
	private EditText commentsEditor;
	private AmountView amountView;

	/**
	 * Filled from the template in populateClaim; null until then.
	 */
	List<String> reimbursementMethods;
	private View contentLayout;
	private TextView errorView;
	private MultiLineReceiptsView receiptsView;
	private DatePickerCallback endDateSelectListener;
	private DatePickerCallback startDateSelectListener;

	/**
	 * Rebuilt from the "CLAIM" argument in onCreateView and replaced again in removeReceipt;
	 * buildClaimJson writes the form values into it before serializing.
	 */
	Claim claim;
	/**
	 * Index into the template's service category codes; it starts at 0 to match the first code
	 * that populateClaim shows, and restoreForm may overwrite it. buildClaimJson uses it only when
	 * it is in range.
	 */
	int serviceCategorySelection = 0;

	/**
	 * onCreateView sets this button's visibility again right after from the radio group state, so
	 * this call is only the initial value.
	 */
	private void updatePayProviderButton() {
		// feature 4: pay provider
		if (FisApplication.getInstance().isFeatureEnabled(4))
			providerNameButton.setVisibility(View.VISIBLE);
		else
			providerNameButton.setVisibility(View.GONE);
	}

	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

	}

	/**
	 * Order matters: populateClaim writes defaults from the template and claim, then restoreForm
	 * overwrites them with saved form text, so restored values win. A null view does nothing.
	 */
	void setupViews(View view) {
		if (view != null) {
			startDateView.setOnClickListener(new StartDateClickListener(this));
			endDateView.setOnClickListener(new EndDateClickListener(this));

			// Shows the receipts once no template request is pending and sets the chosen pay
			// provider's name on its button.
			onLayoutChanged();

			// find the preview button
			Button b = (Button) view.findViewById(R.id.btn_preview);
			// adjust the width of the button
			if (!FisApplication.isPhone())
				b.getLayoutParams().width = (int) getResources().getDimension(
						R.dimen.large_button_width);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new AddClaimPreviewListener(this));

			// setup the dialog with the template
			populateClaim(claim, view);

			// fill the controls from the form state
			restoreForm();

			providerNameButton.setOnClickListener(new ProviderNameClickListener(this));
		}
	}

	/**
	 * Hides each optional field together with its layout, per template flag; validateForm and
	 * buildClaimJson read these layout visibilities later, so hidden fields are neither validated
	 * nor saved. A required field's caption X becomes "* X".
	 */
	private void applyTemplateVisibility(View view, ClaimTemplate claimTemplate) {
		boolean visible = claimTemplate.isReimbursementMethodVisible();
		reimbursementMethodButton.setVisibility(AmountParser.toVisibility(visible));
		view.findViewById(R.id.reimbursement_method_layout).setVisibility(AmountParser.toVisibility(visible));

		visible = claimTemplate.isAccountTypeVisible();
		accountTypeButton.setVisibility(AmountParser.toVisibility(visible));
		view.findViewById(R.id.account_type_layout).setVisibility(AmountParser.toVisibility(visible));

		visible = claimTemplate.isServiceCategoryCodeVisible();
		serviceCategoryButton.setVisibility(AmountParser.toVisibility(visible));
		view.findViewById(R.id.service_category_code_layout).setVisibility(AmountParser.toVisibility(visible));

		visible = claimTemplate.isCommentVisible();
		commentsEditor.setVisibility(AmountParser.toVisibility(visible));
		view.findViewById(R.id.comments_editor_layout).setVisibility(AmountParser.toVisibility(visible));

		String reimbursementCaption = getString(R.string.reimbursement_method);
		if (claimTemplate.isReimbursementMethodRequired()) {
			reimbursementCaption = "* " + reimbursementCaption;
		}

		String accountCaption = getString(R.string.account_type);
		if (claimTemplate.isAccountTypeRequired()) {
			accountCaption = "* " + accountCaption;
		}

		String serviceCaption = getString(R.string.service_category_code);
		if (claimTemplate.isServiceCategoryCodeRequired()) {
			serviceCaption = "* " + serviceCaption;
		}

		String commentCaption = getString(R.string.comments);
		if (claimTemplate.isCommentRequired()) {
			commentCaption = "* " + commentCaption;
		}

		((TextView) view.findViewById(R.id.reimbursement_method_caption)).setText(reimbursementCaption);
		((TextView) view.findViewById(R.id.account_type_caption)).setText(accountCaption);
		((TextView) view.findViewById(R.id.service_category_code_caption)).setText(serviceCaption);
		((TextView) view.findViewById(R.id.comments_editor_text)).setText(commentCaption);
	}

	/**
	 * Without a template it only shows a server error and leaves the pickers null. Otherwise it
	 * sets visibility and captions, fills each field from the claim or the first template entry,
	 * then attaches a picker and click listener to each button.
	 */
	private void populateClaim(Claim claim, View view) {
		ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
		if (claimTemplate == null) {
			AppUtils.logWarning(TAG, "Can't find the template");
			showMessageRes(R.string.server_error);
		} else {
			applyTemplateVisibility(view, claimTemplate);

			// populate the fields from the claim and the template data
			startDateView.setText(DateUtils.formatDate(claim.getServiceStartDate()));

			// When isSEDNone holds, the stored end date text is shown as is rather than formatted
			// as a date.
			if (claim.isSEDNone())
				endDateView.setText(claim.getServiceEndDate());
			else
				endDateView.setText(DateUtils.formatDate(claim.getServiceEndDate()));

			List<Claimant> claimants = claimTemplate.getClaimants();

			claimantButton.setText(claimants.size() > 0 ? claimants.get(0).getDisplayName() : "");

			reimbursementMethods = claimTemplate.getReimbursementMethods();
			// Example: template methods ["A", "B"] and claim method "B" show "B"; claim method "C"
			// shows "A"; an empty list shows "".
			if (reimbursementMethods.contains(claim.getCurrentReimbursementMethod()))
				reimbursementMethodButton.setText(claim.getCurrentReimbursementMethod());
			else
				reimbursementMethodButton
						.setText(reimbursementMethods.size() > 0 ? reimbursementMethods.get(0) : "");

			List<String> accTypes = claimTemplate.getAccountTypes();

			// see if we have an account type selected - if so, the above array
			// will return the position to be selected ...
			int pos = 0;
			// Arguments are used here and throughout with no null check, so the fragment needs an
			// arguments bundle.
			Bundle args = getArguments();
			String accountType = args.getString("ACCOUNT_TYPE");
			// Example: account types ["FSA", "HSA"] with argument "HSA" give pos 1; a missing or
			// unknown type keeps pos 0.
			if (!TextUtils.isEmpty(accountType) && accTypes.contains(accountType)) {
				pos = accTypes.indexOf(accountType);
			}

			accountTypeButton.setText(accTypes.size() > 0 ? accTypes.get(pos) : "");

			List<ServiceCategoryCode> sc = claimTemplate.getServiceCategoryCodes();
			// Always shows the first code, which matches serviceCategorySelection's starting value
			// of 0; restoreForm may replace both.
			serviceCategoryButton.setText(sc.size() > 0 ? formatServiceCategory(sc.get(0)) : "");

			amountView.setText(claim.getAmount());

			// Notes are treated as HTML and shown as styled text.
			commentsEditor.setText(Html.fromHtml(claim.getNotes()));

			accountNumberEdit.setText(claim.PatientIdNum);

			// create the dropdown
			initClaimantDropdown();

			// attach listeners to the buttons' onClick() events
			claimantButton.setOnClickListener(new ClaimantClickListener(this, claimants));

			// Pickers need the host activity, so they are built here rather than in onCreateView.
			accountTypePicker = new DialogSpinner(getHostActivity(), accountTypeButton, getString(R.string.account_type));
			accountTypeButton.setOnClickListener(new AccountTypeClickListener(this, accTypes));

			reimbursementPicker = new DialogSpinner(getHostActivity(), reimbursementMethodButton, getString(R.string.reimbursement_method));
			reimbursementMethodButton.setOnClickListener(new ReimbursementMethodClickListener(this));

			// Unlike the other two pickers, the service category picker is also given this
			// fragment.
			serviceCategoryPicker = new ServiceCategorySpinner(this, getHostActivity(), serviceCategoryButton, getString(R.string.service_category_code));
			serviceCategoryButton.setOnClickListener(new ServiceCategoryClickListener(this, sc));

			// provider
			providerNameEdit.setText(claim.getClaimDesc());
		}

	}

	/**
	 * Set up the receipts and show/hide the container/add button (if add photo is not enabled, then if we don't have
	 * any photos, we should hide the container itself).
	 */
	private void showReceipts(List<Receipt> receipts) {
		// setup the views via code
		// feature 2: adding receipts
		if (FisApplication.getInstance().isFeatureEnabled(2)) {
			// The add listener is set only when adding receipts is enabled; otherwise the view
			// shows only when there are receipts and no add handler is attached.
			receiptsView.setVisibility(View.VISIBLE);
			receiptsView.setReceiptAddListener(new AddReceiptHandler(this));
		} else {
			receiptsView.setReceiptAddListener(null);
			receiptsView.setVisibility(receipts == null || receipts.isEmpty() ? View.GONE : View.VISIBLE);
		}

		// A null list leaves the receipts already in the view unchanged.
		if (receipts != null) {
			receiptsView.setReceipts(receipts);
		}

		receiptsView.setReceiptClickListener(new ReceiptClickHandler(this));
	}

	void showDatePicker(boolean endDate, Calendar currentDate) {
		// An open picker is dismissed so two date dialogs are never stacked; with no current date
		// the picker starts at today.
		if (calendarDialog != null) {
			calendarDialog.dismiss();
		}

		Calendar current = currentDate == null ? Calendar.getInstance() : currentDate;
		Calendar pastBound;
		Calendar futureBound;

		if (endDate) {
			pastBound = getPastDate();
		} else {
			Date start = DateUtils.parseDate(AppUtils.getText(startDateView));
			if (start == null) {
				pastBound = getPastDate();
			} else {
				pastBound = GregorianCalendar.getInstance();
				pastBound.setTime(start);
			}
		}

		if (endDate) {
			Date end = DateUtils.parseDate(AppUtils.getText(endDateView));
			if (end == null) {
				futureBound = getFutureDate();
			} else {
				futureBound = GregorianCalendar.getInstance();
				futureBound.setTime(end);
			}
		} else {
			futureBound = getFutureDate();
		}

		calendarDialog = new DatePickerDialog(getHostActivity(), endDate ? endDateSelectListener : startDateSelectListener, current, pastBound,
				futureBound);
		calendarDialog.show();
	}

	// serializes the form fields into a json string
	private String buildFormJson() throws JSONException {

		JSONObject json = new JSONObject();
		json.put("claimantSelection", selectedIndex);
		json.put("sccSelection", serviceCategorySelection);
		json.put("startDateTextView", AppUtils.getText(startDateView));
		json.put("endDateTextView", AppUtils.getText(endDateView));
		json.put("claimantButton", AppUtils.getText(claimantButton));
		json.put("accTypeButton", AppUtils.getText(accountTypeButton));
		json.put("reimbMethodButton", AppUtils.getText(reimbursementMethodButton));
		json.put("serviceTypeButton", AppUtils.getText(serviceCategoryButton));
		json.put("amountTextEditor", amountView.getAmountString());
		json.put("commentsTextEditor", AppUtils.getText(commentsEditor));
		json.put("accountNumberEt", AppUtils.getText(accountNumberEdit));
		return json.toString();
	}

	/**
	 * The two indexes use getInt, which throws when a key is missing; that stops the restore
	 * before any text is set, logs the error, and leaves populateClaim's values in place. Text
	 * fields use optString, which gives "" for a missing key.
	 */
	private void restoreForm() {
		String json = getArguments().getString("FORM_JSON");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject form = new JSONObject(json);
				selectedIndex = form.getInt("claimantSelection");
				serviceCategorySelection = form.getInt("sccSelection");
				startDateView.setText(form.optString("startDateTextView"));
				endDateView.setText(form.optString("endDateTextView"));
				claimantButton.setText(form.optString("claimantButton"));
				accountTypeButton.setText(form.optString("accTypeButton"));
				reimbursementMethodButton.setText(form.optString("reimbMethodButton"));
				serviceCategoryButton.setText(form.optString("serviceTypeButton"));
				amountView.setText(form.optString("amountTextEditor"));
				commentsEditor.setText(form.optString("commentsTextEditor"));
				accountNumberEdit.setText(form.optString("accountNumberEt"));
			} catch (JSONException e) {
				AppUtils.logError(TAG, "Error while restoring the form", e);
			}
		}
	}

	/**
	 * Returns null when the form is valid, otherwise the message for the first failing check:
	 * view, dates, amount, account type, service category, reimbursement method, comment,
	 * claimant, then pay provider.
	 */
	final String validateForm() {
		String result = null;
		View currentView = getView();

		if (currentView == null) {
			result = getString(R.string.internal_error);
		} else {
			result = validateDates();
			if (result == null) {
				if (!amountView.isValidAmount()) {
					result = getString(R.string.enter_valid_amount);
				} else {
					// With no template every template-driven check is skipped, and only fields
					// whose layout is visible are checked.
					ClaimTemplate template = FisApplication.getInstance().getClaimTemplate();
					// only the visible template fields are validated
					if (template != null
							&& currentView.findViewById(R.id.account_type_layout).getVisibility() == View.VISIBLE
							&& template.isAccountTypeRequired()
							&& TextUtils.isEmpty(accountTypeButton.getText())) {
						result = getString(R.string.please_select_acc_type);
					} else if (template != null
							&& currentView.findViewById(R.id.service_category_code_layout).getVisibility() == View.VISIBLE
							&& template.isServiceCategoryCodeRequired()
							&& TextUtils.isEmpty(serviceCategoryButton.getText())) {
						result = getString(R.string.please_select_service_category);
					} else if (template != null
							&& currentView.findViewById(R.id.reimbursement_method_layout).getVisibility() == View.VISIBLE
							&& template.isReimbursementMethodRequired()
							&& (TextUtils.isEmpty(reimbursementMethodButton.getText()) || AppUtils.getText(reimbursementMethodButton).equalsIgnoreCase("NONE"))) {
						result = getString(R.string.please_select_reimb_method);
					} else if (template != null
							&& currentView.findViewById(R.id.comments_editor_layout).getVisibility() == View.VISIBLE
							&& template.isCommentRequired()
							&& TextUtils.isEmpty(AppUtils.getTextOrDefault(commentsEditor, "").trim())) {
						result = getString(R.string.please_add_comment);
					} else if (TextUtils.isEmpty(claimantButton.getText())) {
						result = getString(R.string.please_select_claimant);
					} else if (getSelectedPayProvider() == null
							&& payProviderRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
						result = getString(R.string.e_choose_pay_provider);
					}
				}
			}

		}
		return result;
	}

	/**
	 * Returns null when no provider is stored under "KEY_PROVIDER".
	 */
	private PayProvider getSelectedPayProvider() {
		return (PayProvider) getArguments().getSerializable("KEY_PROVIDER");
	}

	/**
	 * Traced: empty start gives the start message; start set but end empty gives the end message;
	 * both set with an unparsable start gives the start message; a parsable start gives null. The
	 * end text is checked only for emptiness, so the unformatted end date shown when isSEDNone
	 * holds passes.
	 */
	private String validateDates() {
		String start = AppUtils.getText(startDateView);
		String end = AppUtils.getText(endDateView);

		String startMessage = getString(R.string.claim_service_start_error_date_message,
				startDateView.getText());
		String endMessage = getString(R.string.claim_service_end_error_date_message,
				endDateView.getText());

		// an empty or unparsable start date is reported as a start date error
		String result = startMessage;
		if (!TextUtils.isEmpty(start)) {
			if (TextUtils.isEmpty(end)) {
				result = endMessage;
			} else {
				Date dateStart = DateUtils.parseDate(start);
				if (dateStart != null) {
					result = null;
				}
			}
		}

		return result;
	}

	/**
	 * Removes this fragment by its TAG.
	 */
	final void closeForm() {
		getActivityAs(ClaimsBaseActivity.class).removeFragment(TAG);
	}

	@Override
	public String getTitle() {
		// The title depends on the "CLAIM_TYPE_CODE" argument.
		return ActivityType.TYPE_EXPENSES == getArguments().getSerializable("CLAIM_TYPE_CODE")
				? getString(R.string.request_reimbursement_cap)
				: getString(R.string.add_claim_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Phone and tablet use different layouts; the header exists only in some of them, hence
		// the null check below.
		int layoutId = FisApplication.isPhone() ? R.layout.claims_add_layout : R.layout.claims_add_layout_tablet;

		View view = inflater.inflate(layoutId, null);
		// Assertions are off unless enabled, so this is not a runtime check.
		assert view != null;

		contentLayout = view.findViewById(R.id.content_layout);
		errorView = (TextView) view.findViewById(R.id.error);
		TextView headerView = (TextView) view.findViewById(R.id.preview_group_header);
		if (headerView != null) {
			headerView.setText(getTitle());
		}

		showContent();

		// create the claim object based on the arguments we've received
		claim = new Claim();
		// A failed fill is only logged; the form goes on with the Claim as it stands after the
		// failure.
		try {
			String claimJson = getArguments().getString("CLAIM");
			if (!TextUtils.isEmpty(claimJson)) {
				claim.fill(claimJson, true);
			}
		} catch (Exception e) {
			AppUtils.logWarning(TAG, "Error while filling the claim");
		}

		// A copy is taken so later edits to receipts do not alias the claim's list.
		if (claim.getReceipts() == null) {
			receipts = new ArrayList<>();
		} else {
			receipts = new ArrayList<>(claim.getReceipts());
		}

		//photo stuffs
		receiptsView = (MultiLineReceiptsView) view.findViewById(R.id.photo_container);
		// Only receiptsView is needed here, so receipts can be shown before the other widgets are
		// looked up.
		showReceipts(receipts);

		//account number
		accountNumberEdit = (EditText) view.findViewById(R.id.accountNumber);
		accountNumberLayout = view.findViewById(R.id.account_number_layout);

		startDateView = (TextView) view.findViewById(R.id.start_date);
		endDateView = (TextView) view.findViewById(R.id.end_date);

		commentsEditor = (EditText) view.findViewById(R.id.comments_editor);
		amountView = (AmountView) view.findViewById(R.id.amount_edit_text);

		reimbursementMethodButton = (Button) view.findViewById(R.id.reimbursement_method);
		accountTypeButton = (Button) view.findViewById(R.id.account_type);
		serviceCategoryButton = (Button) view.findViewById(R.id.service_category_code);
		claimantButton = (Button) view.findViewById(R.id.claimant);

		//provider stuffs
		providerNameButton = (Button) view.findViewById(R.id.provider_name);
		providerNameEdit = (AutoCompleteTextView) view.findViewById(R.id.provider_name_et);
		// Suggestions for the free-text provider name come from the provider history.
		ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_list_item_1, android.R.id.text1, getProviderHistory());
		providerNameEdit.setAdapter(adapter);

		// One listener class serves both pickers; the flag says which date field it updates.
		endDateSelectListener = new ClaimDatePickerListener(this, true);
		startDateSelectListener = new ClaimDatePickerListener(this, false);

		//initialize the payProvider button
		updatePayProviderButton();

		payProviderRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		payProviderRadioGroup.setOnCheckedChangeListener(new ReimbursementCheckedListener(this));

		// With the pay provider feature off, "No" is checked and the group disabled, so the
		// visibility logic below always takes the "No" branch.
		if (FisApplication.getInstance().isFeatureEnabled(4)) {
			view.findViewById(R.id.payprovider_layout).setVisibility(View.VISIBLE);
			payProviderRadioGroup.setEnabled(true);
		} else {
			payProviderRadioGroup.check(R.id.rb_no);
			payProviderRadioGroup.setEnabled(false);
			view.findViewById(R.id.payprovider_layout).setVisibility(View.GONE);
		}

		// "Yes" shows the provider picker button and account number and hides the free-text name;
		// "No" does the reverse.
		boolean isPayProvider = payProviderRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes;
		providerNameButton.setVisibility(isPayProvider ? View.VISIBLE : View.GONE);
		providerNameEdit.setVisibility(isPayProvider ? View.GONE : View.VISIBLE);
		accountNumberLayout.setVisibility(isPayProvider ? View.VISIBLE : View.GONE);

		// A fresh start or a still-pending template request asks for the template; otherwise the
		// views are set up directly from the restored state.
		if (savedInstanceState == null || templateRequest != null) {
			requestClaimTemplate(true);
		} else {
			setupViews(view);
		}
		return view;
	}

	/**
	 * Code 310 is a camera photo, resolved from the intent or the saved photoPath; any other code
	 * is treated as a gallery pick. An empty path or any exception shows an internal error, and
	 * progress is hidden in every case.
	 */
	public void onActivityResult(int requestCode, Intent data) {
		try {
			String filePath;
			if (requestCode == 310) {
				filePath = UiUtils.resolveImagePath(data, photoPath);
			} else {
				filePath = UiUtils.getPickedImagePath(data, getHostActivity());
			}
			if (!TextUtils.isEmpty(filePath)) {
				ReceiptToAdd r = new ReceiptToAdd();
				r.setPath(filePath);
				receipts.add(r);
				showReceipts(receipts);
			} else {
				showInternalError();
			}
		} catch (Exception e) {
			AppUtils.logError(TAG, "Error while saving the image", e);
			showInternalError();
		}
		hideProgress();
	}

	/**
	 * Replaces the path of the receipt at pos rather than removing it, both in the stored claim's
	 * modified receipts (then saved back) and in the local list. An out-of-range pos changes
	 * nothing; a receipt that is not a ReceiptToAdd throws and shows an internal error. Receipts
	 * are redrawn only while attached.
	 */
	public void deleteReceipt(int pos, String path) {
		try {
			Claim c = new Claim();
			String claimJson = getArguments().getString("CLAIM");
			if (!TextUtils.isEmpty(claimJson)) {
				c.fill(claimJson, true);
				setReceiptPath(c.getModReceipts(), pos, path);
				saveClaim(c.toAddClaimJson(true));
			}

			setReceiptPath(receipts, pos, path);
		} catch (Exception e) {
			AppUtils.logWarning(TAG, "Error while deleting message");
			showInternalError();
		}

		if (getHostActivity() != null) {
			showReceipts(receipts);
		}
	}

	/**
	 * Sets the path of the receipt at the given position, if the position is valid.
	 */
	private void setReceiptPath(List<Receipt> receipts, int pos, String path) {
		// Example: with two receipts, pos 2 or -1 is ignored.
		if (pos >= 0 && pos < receipts.size()) {
			ReceiptToAdd r = (ReceiptToAdd) receipts.get(pos);
			r.setPath(path);
		}
	}

	/**
	 * The arguments bundle is where onCreateView, deleteReceipt and removeReceipt read the claim
	 * from.
	 */
	private void saveClaim(String claim) {
		getArguments().putString("CLAIM", claim);

	}

	/**
	 * Replaces the whole form with the error text.
	 */
	private void showInlineError(String message) {
		contentLayout.setVisibility(View.GONE);
		errorView.setText(message);
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the cached template first so the response replaces it; a non-null templateRequest
	 * marks the request as pending for onCreateView and onLayoutChanged. If sending fails,
	 * progress is hidden and an internal error shown.
	 */
	private void requestClaimTemplate(boolean showProgress) {
		FisApplication.getInstance().resetClaimTemplate();

		showProgress();
		templateRequest = new ClaimTemplateRequest(showProgress);
		try {
			showProgress();
			sendRequest(templateRequest, this);
		} catch (Exception e) {
			AppUtils.logError(TAG, "Error while sending ClaimTemplateRequest", e);
			hideProgress();
			showInternalError();
		}
	}

	@Override
	public void onRequestResult(final RequestResult result) {
		// The result may arrive off the main thread, so its handling is posted to it before
		// touching views.
		runOnMainThread(new RequestResultTask(this, result));
	}

	@Override
	public void onDetach() {
		hideKeyboard();
		super.onDetach();
	}

	/**
	 * Removes the receipt at pos from the stored claim's modified receipts, saves that claim back,
	 * and removes it from the local list; the claim field is replaced by the re-filled one. An
	 * invalid pos throws and shows an internal error.
	 */
	public void removeReceipt(int pos) {
		try {
			claim = new Claim();
			String claimStr = getArguments().getString("CLAIM");
			if (!TextUtils.isEmpty(claimStr)) {
				claim.fill(claimStr, true);
				claim.getModReceipts().remove(pos);

				saveClaim(claim.toAddClaimJson(true));
			}

			receipts.remove(pos);
		} catch (Exception e) {
			showInternalError();
		}

		if (getHostActivity() != null) {
			showReceipts(receipts);
		}
	}

	@Override
	public void onLayoutChanged() {
		// Receipts are shown only once the template request is finished and the view exists.
		if (templateRequest == null && getView() != null) {
			showReceipts(receipts);
		}

		if (getSelectedPayProvider() != null)
			providerNameButton.setText(getSelectedPayProvider().ProviderName);
	}

	@Override
	public void saveFormState() {
		try {
			getArguments().putString("FORM_JSON", buildFormJson());
		} catch (JSONException e) {
			AppUtils.logError(TAG, "Error while parsing the form into json", e);
		}

		super.saveFormState();
	}

	@Override
	public void onPause() {
		// Persists the current form as the stored claim so a re-created fragment starts from it;
		// any exception, such as a missing view or template, is only logged and the pause
		// continues.
		try {
			String result = buildClaimJson(getView());
			saveClaim(result);
		} catch (Exception e) {
			AppUtils.logError(TAG, "on pause error: ", e);
		}

		super.onPause();
	}

	/**
	 * Hidden optional fields keep the claim's previous values. Service category and claimant come
	 * from their indexes only when in range; for example three codes with selection 3 give null.
	 * Provider fields are cleared first and then set from the stored provider or from the
	 * free-text name.
	 */
	String buildClaimJson(View currentView) throws JSONException {
		claim.setServiceStartDate(AppUtils.getText(startDateView));
		claim.setServiceEndDate(AppUtils.getText(endDateView));

		double amount = amountView.getAmountDouble();
		claim.setAmount(amount);
		claim.resetDate();

		if (currentView.findViewById(R.id.comments_editor_layout).getVisibility() == View.VISIBLE)
			claim.setNotes(AppUtils.getTextOrDefault(commentsEditor, "").trim());

		if (currentView.findViewById(R.id.reimbursement_method_layout).getVisibility() == View.VISIBLE)
			claim.setCurrentReimbursementMethod(AppUtils.getText(reimbursementMethodButton));

		if (currentView.findViewById(R.id.account_type_layout).getVisibility() == View.VISIBLE)
			claim.setCurrentAccountType(AppUtils.getText(accountTypeButton));

		ClaimTemplate template = FisApplication.getInstance().getClaimTemplate();
		List<ServiceCategoryCode> scc = template.getServiceCategoryCodes();
		if (currentView.findViewById(R.id.service_category_code_layout).getVisibility() == View.VISIBLE
				&& serviceCategorySelection >= 0
				&& !scc.isEmpty()
				&& scc.size() > serviceCategorySelection) {
			claim.setCurrentServiceCategory(scc.get(serviceCategorySelection));
		} else {
			claim.setCurrentServiceCategory(null);
		}

		if (selectedIndex >= 0
				&& template.getClaimants().size() > selectedIndex) {
			claim.setCurrentClaimant(template.getClaimants().get(selectedIndex));
		} else {
			claim.setCurrentClaimant(null);
		}

		claim.setReceipts(receipts);

		// Clearing first keeps an earlier provider from lingering when the user switches to a
		// free-text name.
		claim.setProviderId(null);
		claim.setProviderName(null);
		claim.setPayProviderKey(null);
		//reset the claimDesc
		claim.setClaimDesc(AppUtils.getText((TextView) null));

		if (FisApplication.getInstance().isFeatureEnabled(4)) {
			PayProvider provider = getSelectedPayProvider();
			if (provider != null) {
				claim.setProviderId(provider.ProviderId);
				claim.setProviderName(provider.ProviderName);
				claim.setPayProviderKey(provider.PayProviderKey);
			} else {
				//no pay provider selected: save the claimDesc entered in providerNameEdit
				claim.setClaimDesc(AppUtils.getText(providerNameEdit));
			}
		} else {
			//if the pay provider feature is not enabled, then save the claimDesc set in providerNameEdit
			claim.setClaimDesc(AppUtils.getText(providerNameEdit));
		}
		// The account number is kept only when "Yes" is checked and the field is not empty;
		// otherwise it is null.
		claim.PatientIdNum = payProviderRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes
				? TextUtils.isEmpty(accountNumberEdit.getText()) ? null : accountNumberEdit.getText().toString()
				: null;
		return claim.toAddClaimJson(true);
	}

	void showServiceCategoryPicker(final DialogSpinner picker,
	                                       final List<ServiceCategoryCode> scCodes,
	                                       final int selection) {

		// Each code is shown with the same format as the button text.
		List<String> scc = new ArrayList<>();
		for (ServiceCategoryCode code : scCodes) {
			scc.add(formatServiceCategory(code));
		}

		AmountParser.showPicker(getActivity(), picker, scc, selection);
	}

	@Override
	public void onStop() {
		// The keyboard is hidden on stop as well as on detach.
		hideKeyboard();
		super.onStop();
	}
}
