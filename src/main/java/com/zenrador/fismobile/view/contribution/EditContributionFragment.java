/*
 * Drives the add/edit contribution form. onCreateView copies the base fragment's state into local
 * fields, builds the views with defaults from the ContributionInfo, applies any saved instance
 * state over them, and then requests the allowed contribution dates. setupYearSelection uses the
 * four Calendar range fields to pick and lock the contribution year, then fills the note and date
 * text. The range check, the range error and the date picker read the same fields. The preview
 * button validates the date, then validateAndSave writes the amount, date, bank account and year
 * back into the ContributionInfo before the preview screen opens. onSaveInstanceState and
 * restoreState share the bundle keys used for rotation.
 */
package com.zenrador.fismobile.view.contribution;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.data.ContributionInfo;
import com.zenrador.data.ExternalBankAccountInfo;
import com.zenrador.fismobile.DialogSpinner;
import com.zenrador.fismobile.DatePickerCallback;
import com.zenrador.fismobile.DatePickerDialog;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.fismobile.view.AmountView;
import com.zenrador.fismobile.view.BaseActivity;
import com.zenrador.fismobile.view.PickerAdapter;
import com.zenrador.transport.ContributionDatesRequest;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The date dialog reports the chosen day back through onDateSelected, which is why this fragment
 * is passed to DatePickerDialog as its callback.
 */
public class EditContributionFragment extends BaseEditFragment implements DatePickerCallback {
	public static final String TAG = EditContributionFragment.class.getSimpleName();
    private TextView dateText;
    private RadioGroup contributionYearGroup;
    private TextView noteText;

	private DatePickerDialog datePicker;
    /**
     * Left package-visible because the click listeners in this package use them;
     * PreviewClickListener looks up the date field through rootView.
     */
    DialogSpinner accountSpinner;
    View rootView;

    private AmountView amountView;

    /**
     * Holds the callback for the dates request sent in loadContributionDates; a new one replaces
     * it on each request.
     */
    private ContributionDatesCallback accountCallback;

    private ContributionInfo contribution;
    private boolean editMode;
    private List<ExternalBankAccountInfo> bankAccounts;
    private ContributionFlow flow;

    /**
     * Restores the base state (BaseEditFragment.restoreState), which is what this form works on.
     */
    private void restoreBaseState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // These locals are read by onCreateView right after this call: contribution for the year
        // default, editMode for the amount prefill, bankAccounts for the account row. The copy
        // must therefore happen before any view setup.
        contribution = contributionInfo;
        editMode = editContribution;
        bankAccounts = externalAccounts;
        flow = contributionFlow;
    }

    /**
     * The form is left for the preview, so its date picker and account list close.
     */
    private void onNavigatedAway() {
        if (datePicker != null) {
            datePicker.dismiss();
        }
        // Not null-checked; this is only reached from openPreview, which runs from the preview
        // button after onCreateView has built the spinner.
        accountSpinner.close();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		restoreBaseState(savedInstanceState);
		// pickResource chooses between the phone and tablet layouts.
		this.rootView = inflater.inflate(pickResource(R.layout.edit_contribution, R.layout.edit_contribution_tablet), container, false);
		assert rootView != null;

		TextView header = (TextView) rootView.findViewById(R.id.frame_header);
		Bundle args = getArguments();
		// The header reads EDIT_CONTRIBUTION from the arguments directly, while the amount prefill
		// below is driven by editMode from the base state.
		boolean isEdit = args.getBoolean("EDIT_CONTRIBUTION", false);
		final int titleId = isEdit ? R.string.edit_contribution : R.string.add_contribution;
		header.setText(titleId);

		noteText = (TextView) rootView.findViewById(R.id.contribution_note);

		contributionYearGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		// This is only an initial default; setupYearSelection may check the other button once the
		// date ranges are known.
		if (contribution.isCurrentYear()) {
			contributionYearGroup.check(R.id.contribution_year_current);
		} else {
			contributionYearGroup.check(R.id.contribution_year_previos);
		}
		contributionYearGroup.setOnCheckedChangeListener(new YearRadioListener(this));
		amountView = (AmountView) rootView.findViewById(R.id.edt_contribution_amount);
		if (editMode) {
			// whole amounts are shown without decimals
			int wholeAmount = (int) contribution.getDepositAmtTotal();
			// For example, 250.0 casts to 250 and compares equal, so 250 is shown. 250.5 casts to
			// 250, which differs, so the double 250.5 is shown.
			if (wholeAmount == contribution.getDepositAmtTotal()) {
				amountView.setText(wholeAmount);
			} else {
				amountView.setText(contribution.getDepositAmtTotal());
			}
		}

		TextView accountType = (TextView) rootView.findViewById(R.id.contribution_account_type);
		// accountInfo comes from the base fragment; its flex account key is also what
		// loadContributionDates sends.
		accountType.setText(accountInfo.mType);

		View.OnClickListener dateClickListener = new DateClickListener(this);
		dateText = (TextView) rootView.findViewById(R.id.contribution_date);
		dateText.setOnClickListener(dateClickListener);

        Button accountButton = (Button) rootView.findViewById(R.id.edit_contribution_accounts);
        accountSpinner = new DialogSpinner(getActivity(), accountButton, getString(R.string.withdrawal_bank_account));
        accountButton.setOnClickListener(new AccountsButtonListener(EditContributionFragment.this));
        View accountLayout = rootView.findViewById(R.id.edit_contribution_accounts_layout);
        accountLayout.setOnClickListener(new AccountsRowListener(EditContributionFragment.this,
				accountButton));
        TextView accountLabel = (TextView) rootView.findViewById(R.id.withdrawal_bank_account_labl);
        View accountRow = rootView.findViewById(R.id.account_row);
        // With no linked bank accounts, the button, its label and the whole row are hidden.
        // validateAndSave then skips setting a bank account.
        if (bankAccounts.isEmpty()) {
            accountButton.setVisibility(View.GONE);
            accountLabel.setVisibility(View.GONE);
            accountRow.setVisibility(View.GONE);
        } else {
            accountButton.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            accountRow.setVisibility(View.VISIBLE);
            // The adapter lists nicknames in bankAccounts order, so a spinner position can be used
            // directly as an index into bankAccounts.
            PickerAdapter adapter = buildAccountAdapter();
            accountSpinner.setAdapter(adapter);
            ExternalBankAccountInfo acct = contribution.getBankAccountInfo();
            if(acct != null){
            	// The saved account is matched by nickname. If it is not in the list, indexOfItem
            	// gives a negative position and the spinner keeps whatever selection it already
            	// had.
            	int pos = adapter.indexOfItem(acct.getBankAcctNickName());
            	if(pos >= 0){
            		accountSpinner.setSelection(pos);
            	}
            } else if (adapter.getCount() > 0) {
                accountSpinner.setSelection(0);
            }
        }

		View preview = rootView.findViewById(R.id.btn_preview);
		// Tablets widen the preview button to the large button dimension; phones keep the layout's
		// width.
		if (!FisApplication.isPhone()) {
			int buttonWidth = (int) getResources().getDimension(R.dimen.large_button_width);
			ViewGroup.LayoutParams params = preview.getLayoutParams();
			params.width = buttonWidth;
		}
		preview.setOnClickListener(new PreviewClickListener(this));

        restoreState(savedInstanceState);

		// The dates are requested after state is restored, on every creation, including recreation.
		loadContributionDates();

		return rootView;
	}

    final void updateNote() {
        // The span runs from the first occurrence of the formatted date to the end of the note, so
        // any text after the date is bold as well.
        final String year = DateUtils.formatDate(currentYearMin);
        final String note = getString(R.string.contribution_note, year);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(note);
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        final int start = note.indexOf(year);
        final int end = note.length();

        ssb.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The note stays as the layout defines it until this first call makes it visible.
        noteText.setVisibility(View.VISIBLE);
        noteText.setText(ssb);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Each view is checked because state can be saved before onCreateView() has created it.
        if (contributionYearGroup != null) {
            // These keys must match those read in restoreState.
            state.putInt("CHECKED_RB", contributionYearGroup.getCheckedRadioButtonId());
        }
        if (amountView != null) {
            state.putString("AMOUNT_TEXT", amountView.getAmountString());
        }
        if (dateText != null) {
            state.putString("CDATE", dateText.getText().toString());
        }
        if (accountSpinner != null) {
            state.putInt("SELECTED_SPINNER", accountSpinner.getSelectedPosition());
            state.putBoolean("SPINNER_STATE", accountSpinner.isOpen());
            // The open state is recorded before closing, so restoreState can reopen the spinner
            // after recreation.
            accountSpinner.close();
        }

        // Only a picker that is showing is saved. Its month is Calendar's zero-based month, which
        // restoreState passes back to showDatePicker unchanged.
        if (datePicker != null && datePicker.isShowing()) {
            Calendar selected = datePicker.getSelected();
            datePicker.dismiss();
            state.putInt("PICKER_Y", selected.get(Calendar.YEAR));
            state.putInt("PICKER_M", selected.get(Calendar.MONTH));
            state.putInt("PICKER_D", selected.get(Calendar.DAY_OF_MONTH));
        }

        // The base state is saved after the form's own keys.
        super.onSaveInstanceState(state);
    }


    /**
     * Has the same signature as the base restoreState, which restoreBaseState reaches through
     * super. This version only applies the form's own keys, and when state is null it leaves the
     * defaults from onCreateView in place.
     */
    protected void restoreState(Bundle state) {
        if (state != null) {
            // Needs every view from onCreateView(). It runs after the defaults above so the saved values
            // override them.
            contributionYearGroup.check(state.getInt("CHECKED_RB"));
            amountView.setText(state.getString("AMOUNT_TEXT"));
            dateText.setText(state.getString("CDATE"));
            // A bundle without this key yields position 0.
            accountSpinner.setSelection(state.getInt("SELECTED_SPINNER"));
            if (state.getBoolean("SPINNER_STATE")) {
                accountSpinner.open();
            }
            // PICKER_Y is present only if a picker was showing at save time, so the picker reopens
            // only in that case.
            if (state.containsKey("PICKER_Y")) {
                // Any picker still showing is dismissed before the restored one is created, so two
                // dialogs are never stacked.
                if (datePicker != null && datePicker.isShowing()) {
                    datePicker.dismiss();
                }
                showDatePicker(state.getInt("PICKER_Y"), state.getInt("PICKER_M"),
                        state.getInt("PICKER_D"));
            }
        }
    }

    final void loadContributionDates() {
        showProgress();
        final SenderFragment sender = getHostActivity().getSenderFragment();
        if (sender != null) {
            // Anything the sender still has pending is cancelled before this request goes out.
            sender.cancelPending();

            showProgress();
            accountCallback = new ContributionDatesCallback(this);
            sender.send(new ContributionDatesRequest(accountInfo.mFlexAccountKey),
					accountCallback);
        } else {
            // Without a sender no dates can be loaded, so the form shows an error, clears the
            // progress and backs out of the screen.
            showError(getString(R.string.internal_error));
            hideProgress();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    private PickerAdapter buildAccountAdapter() {
        // The nicknames are kept in bankAccounts order; validateAndSave depends on this when it
        // maps the spinner position back to an account.
        final List<String> spinnerItems = new ArrayList<String>();
        for (ExternalBankAccountInfo account : bankAccounts) {
            spinnerItems.add(account.getBankAcctNickName());
        }
        return new PickerAdapter(getActivity(), spinnerItems);
    }

    /**
     * These bounds must be assigned before setupYearSelection, showRangeError, isDateInRange or
     * showDatePicker runs, since those read them without null checks.
     */
    Calendar priorYearMin;
    Calendar currentYearMin;
    Calendar priorYearMax;
    Calendar currentYearMax;

    final void setupYearSelection() {
        // default to current year
        final int resId = R.id.contribution_year_current;
        long currentDate = DateUtils.today().getTimeInMillis();
        View previousButton = contributionYearGroup.findViewById(R.id.contribution_year_previos);
        // Once today is past priorYearMax, a prior-year contribution is no longer allowed. The
        // current year is forced and the prior button is disabled, whatever the contribution held.
        if (currentDate > priorYearMax.getTimeInMillis()) {
            contributionYearGroup.check(R.id.contribution_year_current);

            previousButton.setEnabled(false);
        } else {
            // prior year button enabled
            previousButton.setEnabled(true);
            int initialSelection = resId;
            // While the prior year is still open, the saved contribution's year decides the
            // initial button.
            if (!contribution.isCurrentYear()) {
                initialSelection = R.id.contribution_year_previos;
            }
            contributionYearGroup.check(initialSelection);
            // The year listener is set again only while the prior
            // year is selectable.
            contributionYearGroup.setOnCheckedChangeListener(new YearRadioListener(
					EditContributionFragment.this));
        }

        // The note and date are refreshed after the year is settled, because updateDateDisplay
        // defaults the date from the checked year.
        updateNote();
        updateDateDisplay();
    }

    public void showRangeError() {
        String message = null;
        // The message uses the bounds of whichever year button is checked, matching the bounds
        // that isDateInRange tested.
        if (contributionYearGroup.getCheckedRadioButtonId() == R.id.contribution_year_previos) {
            message = String.format("Prior year contribution can only be made between %s and %s",
                    DateUtils.formatDate(priorYearMin), DateUtils.formatDate(priorYearMax));
        } else {
            message = String.format("Current year contribution can only be made between %s and %s",
                    DateUtils.formatDate(currentYearMin), DateUtils.formatDate(currentYearMax));
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private boolean validateAndSave() {
        // no contribution to save fails validation
        boolean validated = false;

        // A null contribution returns false without any toast.
        if (contribution != null) {
            // An invalid amount shows a toast and leaves the contribution untouched.
            validated = amountView.isValidAmount();
            if (validated) {
                contribution.setDepositAmtTotal(amountView.getAmountDouble());
                // The display text is converted to storage format, and the same value is used for
                // both the display and effective dates.
                String date = DateUtils.toStorageDate(dateText.getText().toString());
                contribution.setDisplayDte(date);
                contribution.setEffectiveDte(date);

                if (bankAccounts != null && !bankAccounts.isEmpty()) {
                    // The spinner position indexes bankAccounts directly. This relies on the
                    // adapter having been built from this same list in the same order.
                    int position = accountSpinner.getSelectedPosition();
                    ExternalBankAccountInfo account = bankAccounts.get(position);
                    contribution.setExternalBankAcctKey(account.getExtBankAcctKey());
                    contribution.setTpaId(account.getTpaId());
                    contribution.setBankAccountInfo(account);
                }

                // set prior year enum: false for the prior year, true for the current year
	            if (contributionYearGroup.getCheckedRadioButtonId() == R.id.contribution_year_previos) {
		            contribution.setCurrentYear(false);
	            } else {
		            contribution.setCurrentYear(true);
	            }
            } else {
                Toast.makeText(getActivity(), R.string.enter_valid_contribution_amount, Toast.LENGTH_LONG)
                        .show();
            }
        }

        return validated;
    }

    final void openPreview() {
        boolean validated = validateAndSave();
        if (validated) {
            // The flow is set on the fragment and also passed to the preview screen in its
            // arguments.
            flow = ContributionFlow.PREVIEW;
            Bundle args = buildArguments();
            args.putSerializable("flow", ContributionFlow.PREVIEW);
            getHostActivity().openFragmentByName(ScreenId.CONTRIBUTION_PREVIEW, args, true);
            // The date picker and account list are closed only after the preview screen has been
            // requested.
            onNavigatedAway();
        }
    }

    @Override
    public boolean onDateSelected(Calendar date) {
        // Only the display text changes here; the range is checked later by the preview button.
        dateText.setText(DateUtils.formatDate(date));

        return true;
    }

    public boolean isDateInRange(Calendar date) {
        boolean validRange = true;
        // Zeroes the time fields of the caller's Calendar in place, so the comparison is by day. A
        // date at 15:30 on the last allowed day becomes midnight and still passes, provided the
        // max bound is itself at midnight.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        // Both bounds are inclusive: only dates strictly before the min or strictly after the max
        // fail.
        if (contributionYearGroup.getCheckedRadioButtonId() == R.id.contribution_year_previos) {
            if (date.getTimeInMillis() < priorYearMin.getTimeInMillis()
                    || date.getTimeInMillis() > priorYearMax.getTimeInMillis()) {
                validRange = false;
            }
        } else {
            if (date.getTimeInMillis() < currentYearMin.getTimeInMillis()
                    || date.getTimeInMillis() > currentYearMax.getTimeInMillis()) {
                validRange = false;
            }
        }

        return validRange;
    }

	private void showDatePicker(int year, int month, int day) {
		// month is Calendar's zero-based month, as read from a Calendar by both callers.
		final Calendar selected = DateUtils.toCalendar(year, month, day);

		// The dialog's selectable range follows the checked year button at the moment it opens.
		if (contributionYearGroup.getCheckedRadioButtonId() == R.id.contribution_year_previos) {
			datePicker = new DatePickerDialog(getActivity(), EditContributionFragment.this, selected,
					priorYearMin, priorYearMax);
		} else {
			datePicker = new DatePickerDialog(getActivity(), EditContributionFragment.this, selected,
					currentYearMin, currentYearMax);
		}

		datePicker.show();
	}

    final void showDatePickerFromInput() {
        Calendar currentDate = null;
        try {
            // Any parse failure, including on empty or placeholder text, falls back to the min
            // date of the checked year.
            currentDate = DateUtils.parseDisplayDate(dateText.getText().toString());
        } catch (Exception e) {
            // set to the min
            if (contributionYearGroup.getCheckedRadioButtonId() == R.id.contribution_year_current) {
                currentDate = currentYearMin;
            } else {
                currentDate = priorYearMin;
            }
			// If the range has not been loaded yet, the picker opens on the current date instead.
			if(currentDate == null)
				currentDate = GregorianCalendar.getInstance();
        }

        // Calendar.DATE is the same field as DAY_OF_MONTH.
        showDatePicker(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
    }

    private void updateDateDisplay() {
        if (contribution != null) {
            // An empty stored date is defaulted to the first allowed day of the checked year.
            Calendar defaultDate = currentYearMin; // use min dates to default
            if (contributionYearGroup.getCheckedRadioButtonId() == R.id.contribution_year_previos) {
                defaultDate = priorYearMin;
            }
            if (TextUtils.isEmpty(contribution.getDisplayDte())) {
                contribution.setDisplayDte(DateUtils.formatStorageDate(defaultDate));
            }
            if (TextUtils.isEmpty(contribution.getEffectiveDte())) {
                // An empty effective date copies the display date, so the two match unless one was
                // already set.
                contribution.setEffectiveDte(contribution.getDisplayDte());
            }
            // The unknown_date text is used for both fallbacks of formatDate.
            String contributionDate = DateUtils.formatDate(contribution.getDisplayDte(),
                    getString(R.string.unknown_date), getString(R.string.unknown_date));
            dateText.setText(contributionDate);
        }
    }

    final void showLoadError() {
        AlertDialog.Builder alertBuilder = null;
		// If getActivityAs returns null, no retry dialog is shown.
		BaseActivity activity = getActivityAs(BaseActivity.class);
        if (null != activity) {
            alertBuilder = new AlertDialog.Builder(activity).setTitle(R.string.retry)
                    .setMessage("Unable to load contribution dates. Try again?")
                    .setNegativeButton(R.string.cancel, new CancelRetryListener(
							EditContributionFragment.this, activity))
                    .setPositiveButton(R.string.retry, new RetryListener(
							EditContributionFragment.this))
                    .setCancelable(false);
            alertBuilder.show();
        }
    }
}
