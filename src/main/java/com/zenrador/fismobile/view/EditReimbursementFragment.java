/*
 * Edit screen for the reimbursement method (1 check, 2 direct deposit, 5 card) and the direct
 * deposit bank details. onCreateView reads the working profile and the original from separate
 * arguments and fills the form from originalProfile. On save, SaveClickListener validates and then
 * calls readForm, which builds updatedItem from a fresh clone of originalProfile. saveProfile
 * sends that updatedItem. After a successful update, updateProfileFields merges the returned
 * reimbursement and bank fields into profile and gives it to the activity's editBaseInfo.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenrador.data.ProfileItem;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.UpdateProfileRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Map;

public class EditReimbursementFragment extends ProfileEditFragment
{
	static final boolean	assertionsDisabled	= !EditReimbursementFragment.class.desiredAssertionStatus();
	private EditText		accountNumberField;
	private Spinner			accountTypeSpinner;
	/**
	 * DirectDepositToggleListener reads this field directly, which is why it is package-visible.
	 */
	View					directDepositLayout;
	private EditText		bankNameField;
	private EditText		confirmAccountNumberField;
	private EditText		confirmRoutingNumberField;
	private RadioGroup		reimbursementGroup;
	private EditText		routingNumberField;
	/**
	 * This stays null until readForm runs. getProfile, saveProfile and SaveClickListener all read
	 * it afterwards.
	 */
	ProfileItem updatedItem;

	private void populateFields()
	{
		// Visibility is set here as well, because an unknown method leaves the group unchecked and
		// no listener fires.
		directDepositLayout.setVisibility( originalProfile.ReimbursementMethod == 2 ? View.VISIBLE : View.GONE );

		bankNameField.setText(originalProfile.BankName);
		accountNumberField.setText(originalProfile.BankAccountNumber);
		// The confirm fields are prefilled with the same values, so an unchanged account passes
		// the match checks in getValidationError.
		confirmAccountNumberField.setText(originalProfile.BankAccountNumber);
		routingNumberField.setText(originalProfile.BankRoutingNumber);
		confirmRoutingNumberField.setText(originalProfile.BankRoutingNumber);

		accountTypeSpinner.setAdapter(UiUtils.createArrayAdapter(getActivity(), AppUtils.getAccountTypes()));

		String accountTypeCode = originalProfile.BankAccountTypeCode;
		try
		{
			// The stored code is one-based while spinner positions are zero-based. For example,
			// code "2" selects position 1, and readForm turns position 1 back into "2".
			accountTypeSpinner.setSelection( Integer.valueOf(accountTypeCode) - 1 );
		}
		catch(Exception exception)
		{
			// A null or non-numeric code makes Integer.valueOf throw, so the first account type is
			// selected instead.
			accountTypeSpinner.setSelection(0);
		}

		switch(originalProfile.ReimbursementMethod)
		{
		case 1:
			reimbursementGroup.check(R.id.rb_check);
			break;

		case 2:
			reimbursementGroup.check(R.id.rb_direct_deposit);
			break;

		// Method 5 selects the card button only when flag 262144 shows that option. Otherwise
		// check is selected instead, and unknown methods leave the group unchecked.
		case 5:
			if( FisApplication.getInstance().hasFeature(262144) )
			{
				reimbursementGroup.check(R.id.rb_card);
				break;
			}
			reimbursementGroup.check(R.id.rb_check);
			break;

		default:
			break;
		}
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.edit_profile_cap);
	}

	@Override
	protected void saveProfile()
	{
		// This sends updatedItem, so readForm must have run first, as SaveClickListener ensures.
		showProgress();
		sendRequest(new UpdateProfileRequest(getProfile()), this);
	}

	@Override
	protected ProfileItem getProfile()
	{
		return updatedItem;
	}

	@Override
	protected int getSuccessMessage()
	{
		return R.string.reimb_method_saved_successfully;
	}

	@Override
	protected void readForm()
	{
		hideKeyboard();

		// Each call starts from the original values, so a second save attempt doesn't carry
		// changes from the first.
		updatedItem = originalProfile.clone();

		// With no button checked, the switch reaches default and the original method is kept.
		switch(reimbursementGroup.getCheckedRadioButtonId())
		{
		case R.id.rb_check:
			updatedItem.ReimbursementMethod = 1;
			break;

		case R.id.rb_direct_deposit:
			updatedItem.ReimbursementMethod = 2;
			break;

		case R.id.rb_card:
			updatedItem.ReimbursementMethod = 5;
			break;

		default:
			break;
		}

		// Only direct deposit keeps bank details, copied without trimming. Every other method sets
		// the four bank fields to null.
		if( updatedItem.ReimbursementMethod == 2 )
		{
			updatedItem.BankName = bankNameField.getText().toString();
			updatedItem.BankAccountNumber = accountNumberField.getText().toString();
			updatedItem.BankRoutingNumber = routingNumberField.getText().toString();
			updatedItem.BankAccountTypeCode = String.valueOf(accountTypeSpinner.getSelectedItemPosition() + 1);
		}
		else
		{
			updatedItem.BankName = null;
			updatedItem.BankAccountNumber = null;
			updatedItem.BankRoutingNumber = null;
			updatedItem.BankAccountTypeCode = null;
		}
	}

	@Override
	protected int getValidationError()
	{
		// Only direct deposit is validated. The confirm fields must match exactly, as an
		// untrimmed, case-sensitive string compare, and the bank name is not required.
		if( reimbursementGroup.getCheckedRadioButtonId() == R.id.rb_direct_deposit )
		{
			if( AppUtils.isEmpty(accountNumberField.getText()) )
				return R.string.please_fill_acc_number;

			if( !accountNumberField.getText().toString().equals(confirmAccountNumberField.getText().toString()) )
				return R.string.invalid_acc_number;

			if( AppUtils.isEmpty(routingNumberField.getText()) )
				return R.string.please_fill_routing_num;

			if( !routingNumberField.getText().toString().equals(confirmRoutingNumberField.getText().toString()) )
				return R.string.invalid_routing_number;
		}
		return 0;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		ViewGroup view = (ViewGroup)inflater.inflate( FisApplication.isPhone()? R.layout.edit_profile_fragment2 :
				R.layout.edit_profile_fragment2_tablet, null );

		if( !assertionsDisabled && view == null )
			throw new AssertionError();

		profile = (ProfileItem)getArguments().getSerializable("ProfileItem");
		// Unlike the base info screen, the original comes from its own argument rather than from a
		// clone of profile.
		originalProfile = (ProfileItem)getArguments().getSerializable("ProfileItemOriginal");

		reimbursementGroup = (RadioGroup)view.findViewById(R.id.radio_group);
		directDepositLayout = view.findViewById(R.id.full_layout);

		// The listener is attached before populateFields, so the check() calls made there also
		// update the bank layout.
		reimbursementGroup.setOnCheckedChangeListener(new DirectDepositToggleListener(this));

		View cardDivider = reimbursementGroup.findViewById(R.id.rb_card_divider);
		View cardButton = reimbursementGroup.findViewById(R.id.rb_card);

		// Without flag 262144 the card button and its divider are both hidden.
		int visibility = FisApplication.getInstance().hasFeature(262144)? View.VISIBLE : View.GONE;
		cardDivider.setVisibility(visibility);
		cardButton.setVisibility(visibility);

		bankNameField = (EditText)view.findViewById(R.id.bank_name_et);
		accountNumberField = (EditText)view.findViewById(R.id.account_number_et);
		confirmAccountNumberField = (EditText)view.findViewById(R.id.re_bank_acc_num);
		routingNumberField = (EditText)view.findViewById(R.id.routing_num_et);
		confirmRoutingNumberField = (EditText)view.findViewById(R.id.re_routing_num_et);

		accountTypeSpinner = (Spinner)view.findViewById(R.id.bank_acc_type);

		populateFields();

		View saveButton = view.findViewById(R.id.save);
		// Without flag 256 the save button is disabled and gets no listener.
		if( FisApplication.getInstance().hasFeature(256) )
			saveButton.setOnClickListener(new SaveClickListener(this));
		else
			UiUtils.setEnabledWithTint(saveButton, false);

		return view;
	}

	@Override
	protected void updateProfileFields(Map<String, Object> result)
	{
		ProfileFragmentActivity activity = getActivityAs(ProfileFragmentActivity.class);
		if( activity != null )
		{
			Toast.makeText(activity, getSuccessMessage(), Toast.LENGTH_LONG).show();
			// The merge must happen before editBaseInfo, so the activity receives the updated
			// profile.
			bindProfileFields(result);
			activity.editBaseInfo(profile);
		}
	}

	@Override
	protected void bindProfileFields(Map<String, Object> result)
	{
		// Only the reimbursement, bank and LastUpdated fields are copied; the rest of profile is
		// untouched. The merged profile is also put back under "PROFILE_EDIT". With no "PROFILE"
		// entry, both profile and result stay as they were.
		ProfileItem newProfile = (ProfileItem)result.get("PROFILE");
		if( newProfile != null )
		{
			profile.ReimbursementMethod = newProfile.ReimbursementMethod;
			profile.BankName = newProfile.BankName;
			profile.BankAccountNumber = newProfile.BankAccountNumber;
			profile.BankRoutingNumber = newProfile.BankRoutingNumber;
			profile.BankAccountTypeCode = newProfile.BankAccountTypeCode;
			profile.LastUpdated = newProfile.LastUpdated;
			result.put("PROFILE_EDIT", profile);
		}
	}


}
