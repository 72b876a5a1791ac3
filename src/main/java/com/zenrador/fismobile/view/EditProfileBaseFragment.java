/*
 * Edit screen for a profile's contact details, billing address and optional shipping address, with
 * the bank and reimbursement details shown beside them. onCreateView reads the ProfileItem
 * argument, keeps a clone as originalProfile, binds the views, applies feature flags to visibility
 * and editability, then fills everything through populateFields. getValidationError and readForm
 * follow the same flags onCreateView used. The first returns a string resource id or 0. The second
 * copies the form back into the shared profile. updateProfileFields shows a toast and passes the
 * server result to the hosting ProfileFragmentActivity.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.State;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Map;

public class EditProfileBaseFragment extends ProfileEditFragment
{
	static final boolean	assertionsDisabled	= !EditProfileBaseFragment.class.desiredAssertionStatus();
	private TextView		accountNumberView;
	private TextView		bankNameView;
	private TextView		routingNumberView;
	private TextView		accountTypeView;
	View					shippingAddressView;
	private RadioGroup		shippingChoiceGroup;
	private EditText		shippingLine1Field;
	private EditText		shippingLine2Field;
	private EditText		shippingCityField;
	private Spinner			shippingStateSpinner;
	private EditText		shippingZipField;

	private EditText		addressLine1Field;
	private EditText		addressLine2Field;
	private EditText		cityField;
	private Spinner			stateSpinner;
	private EditText		zipField;
	private TextView		reimbursementMethodView;
	private View			reimbursementView;

	private EditText		emailField;
	private EditText		phoneField;
	private boolean			hasLocationFeature;
	private boolean			canEditEmail;

	@Override
	protected void readForm()
	{
		// When email editing is off, profile keeps the Email it arrived with, because the disabled
		// field is never read back.
		if( canEditEmail )
			profile.Email = emailField.getText().toString().trim();
		profile.Phone = phoneField.getText().toString().trim();
		// The bank values are copied from whatever the bank views currently display, which
		// populateFields filled from the same profile.
		profile.BankName = bankNameView.getText().toString().trim();
		profile.BankAccountNumber = accountNumberView.getText().toString().trim();
		profile.BankRoutingNumber = routingNumberView.getText().toString().trim();

		if( hasLocationFeature )
		{
			profile.AddressLine1 = addressLine1Field.getText().toString().trim();
			profile.AddressLine2 = addressLine2Field.getText().toString().trim();
			// State is cleared first, so a null spinner selection leaves null rather than the
			// previous code.
			profile.State = null;
			State state = (State)stateSpinner.getSelectedItem();
			if( state != null )
				profile.State = state.code;

			profile.City = cityField.getText().toString();
			profile.Zip = zipField.getText().toString();

			// The country defaults to "US" only when it is null or empty, so an existing country
			// is kept.
			if(TextUtils.isEmpty(profile.Country))
				profile.Country =  "US";

			// The shipping fields are read only when "yes" is checked. Otherwise all six are set
			// to empty strings, not null, which clears any stored shipping address on save.
			if( shippingChoiceGroup.getCheckedRadioButtonId() == R.id.rb_yes )
			{
				profile.ShippingAddressLine1 = shippingLine1Field.getText().toString().trim();
				profile.ShippingAddressLine2 = shippingLine2Field.getText().toString().trim();
				profile.ShippingAddressState = null;
				state = (State)shippingStateSpinner.getSelectedItem();
				if( state != null )
					profile.ShippingAddressState = state.code;

				profile.ShippingAddressCity = shippingCityField.getText().toString();
				profile.ShippingAddressZip = shippingZipField.getText().toString();

				if(TextUtils.isEmpty(profile.ShippingAddressCountry))
					profile.ShippingAddressCountry =  "US";
			}
			else
			{
				profile.ShippingAddressLine1 = "";
				profile.ShippingAddressLine2 = "";
				profile.ShippingAddressState = "";
				profile.ShippingAddressCity = "";
				profile.ShippingAddressZip = "";
				profile.ShippingAddressCountry = "";
			}

		}
	}

	@Override
	protected int getValidationError()
	{
		// The checks run in a fixed order and return the first failure, so the user sees one
		// message at a time.
		if( canEditEmail )
		{
			if( AppUtils.isEmpty(emailField.getText()) )
				return R.string.please_fill_email;
			else if( !AppUtils.isValidEmail(emailField.getText().toString()) )
				return R.string.invalid_email;
		}

		if( hasLocationFeature )
		{
			// Billing
			if( AppUtils.isEmpty(addressLine1Field.getText()) )
				return R.string.please_fill_address;

			else
				if( AppUtils.isEmpty(cityField.getText()) )
					return R.string.please_fill_city;

			else
				if( AppUtils.isBlank(((State)stateSpinner.getSelectedItem()).code) )
					return R.string.please_fill_state;

			else
				if( AppUtils.isEmpty(zipField.getText()) )
					return R.string.please_fill_zip;

			// Shipping
			else
				if( shippingChoiceGroup.getCheckedRadioButtonId() == R.id.rb_yes )
				{

					// Shipping uses the same messages as billing, so the user can't tell from the
					// text which address is incomplete.
					if( AppUtils.isEmpty(shippingLine1Field.getText()) )
						return R.string.please_fill_address;

					else
						if( AppUtils.isEmpty(shippingCityField.getText()) )
							return R.string.please_fill_city;

					else
						if( AppUtils.isBlank(((State)shippingStateSpinner.getSelectedItem()).code) )
							return R.string.please_fill_state;

					else
						if( AppUtils.isEmpty(shippingZipField.getText()) )
							return R.string.please_fill_zip;
				}
		}

		// Bank account type
		if( profile.ReimbursementMethod == 2 )
			if( !AppUtils.isAccountTypeSet(profile.BankAccountTypeCode) )
				return R.string.please_specify_bank_acc_type;

		// Reaching 0 means every enabled check passed. That includes the account type check for
		// method 2, which reads the stored profile because this screen has no account type input.
		return 0;
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.edit_profile_cap);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// The layout is chosen by device type and inflated without a parent; the root is then
		// returned from this method.
		ViewGroup view = (ViewGroup)inflater.inflate( FisApplication.isPhone()? R.layout.edit_profile_base : R.layout.edit_profile_base_tablet, null );

		// This null check runs only when assertions are enabled for this class.
		if( !assertionsDisabled && view == null )
			throw new AssertionError();

		profile = (ProfileItem)getArguments().getSerializable("ProfileItem");
		// The clone is taken before any form value is read into profile, so it holds the values as
		// they arrived.
		originalProfile = profile.clone();

		reimbursementView = view.findViewById(R.id.reimbursement_method_dd);

		// Without flag 128 the whole location block is hidden, and readForm and getValidationError
		// skip the address fields.
		hasLocationFeature = FisApplication.getInstance().hasFeature(128);
		view.findViewById(R.id.location_wrapper).setVisibility(hasLocationFeature? View.VISIBLE : View.GONE);

		shippingAddressView = view.findViewById(R.id.shipping_address);

		shippingChoiceGroup = (RadioGroup)view.findViewById(R.id.radio_group);
		// The listener gets this fragment so it can react to the yes/no shipping choice.
		shippingChoiceGroup.setOnCheckedChangeListener(new ProfileShippingToggleListener(this));

		// Flag 8 decides email editing. When it is off, the field still shows the email but is
		// disabled and cannot take focus.
		canEditEmail = FisApplication.getInstance().hasFeature(8);
		emailField = (EditText)view.findViewById(R.id.et_email);
		emailField.setEnabled(canEditEmail);
		emailField.setFocusable(canEditEmail);

		phoneField = (EditText)view.findViewById(R.id.et_phone);
		addressLine1Field = (EditText)view.findViewById(R.id.billing_line_1);
		addressLine2Field = (EditText)view.findViewById(R.id.billing_line_2);
		cityField = (EditText)view.findViewById(R.id.et_city);
		stateSpinner = (Spinner)view.findViewById(R.id.et_state);
		// Both spinners use the same states list, so one index from getStateIndex works for either
		// of them.
		stateSpinner.setAdapter(UiUtils.createArrayAdapter(getHostActivity(), FisApplication.getInstance().getStates()));

		zipField = (EditText)view.findViewById(R.id.et_zip);

		bankNameView = (TextView)view.findViewById(R.id.bank_name);
		accountNumberView = (TextView)view.findViewById(R.id.acc_num);
		routingNumberView = (TextView)view.findViewById(R.id.routing_num);
		accountTypeView = (TextView)view.findViewById(R.id.account_type);
		reimbursementMethodView = (TextView)view.findViewById(R.id.reimbursement_method);

		shippingLine1Field = (EditText)view.findViewById(R.id.shipping_line_1);
		shippingLine2Field = (EditText)view.findViewById(R.id.shipping_line_2);
		shippingCityField = (EditText)view.findViewById(R.id.shipping_et_city);
		shippingStateSpinner = (Spinner)view.findViewById(R.id.shipping_et_state);
		shippingStateSpinner.setAdapter(UiUtils.createArrayAdapter(getHostActivity(), FisApplication.getInstance().getStates()));
		shippingZipField = (EditText)view.findViewById(R.id.shipping_et_zip);

		View editButton = view.findViewById(R.id.btn_edit);
		// The edit button needs flag 256 to appear. The check below hides it again when flag 512
		// is missing, whatever flag 256 says.
		if( FisApplication.getInstance().hasFeature(256) )
		{
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(new EditReimbursementClickListener(this));
		}
		else
			editButton.setVisibility(View.GONE);

		// This visibility is provisional, because populateFields recomputes reimbursementView from
		// the profile's method.
		if( !FisApplication.getInstance().hasFeature(512) )
		{
			reimbursementView.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}

		View saveButton = view.findViewById(R.id.btn_save);
		// Save is enabled only when something on the screen is editable, meaning the location
		// block or the email field.
		if( hasLocationFeature || canEditEmail )
		{
			UiUtils.setEnabledWithTint(saveButton, true);
			saveButton.setOnClickListener(new SaveBaseInfoClickListener(this));
		}
		else
			UiUtils.setEnabledWithTint(saveButton, false);

		// This must come last, because populateFields touches every view bound above.
		populateFields( profile );

		return view;
	}

	public void populateFields( ProfileItem profile )
	{
		// The reimbursement section shows only when the method is neither 1 nor 5 and flag 512 is
		// set. For example, method 2 with flag 512 shows it, while method 5 hides it even with the
		// flag.
		reimbursementView.setVisibility( (profile.ReimbursementMethod != 1 && profile.ReimbursementMethod != 5) &&
				FisApplication.getInstance().hasFeature(512) ? View.VISIBLE : View.GONE );

		emailField.setText(profile.Email);
		phoneField.setText(profile.Phone);
		addressLine1Field.setText(profile.AddressLine1);
		addressLine2Field.setText(profile.AddressLine2);
		bankNameView.setText(profile.BankName);
		accountNumberView.setText(profile.BankAccountNumber);
		routingNumberView.setText(profile.BankRoutingNumber);
		accountTypeView.setText(AppUtils.getAccountTypeName(profile.BankAccountTypeCode));
		reimbursementMethodView.setText(AppUtils.getReimbursementModeName(profile.ReimbursementMethod));

		// getStateIndex maps a state code to a spinner position, and the same call is used for the
		// shipping spinner below.
		int position = FisApplication.getInstance().getStateIndex(profile.State);
		stateSpinner.setSelection( position );

		cityField.setText( profile.City );
		zipField.setText( profile.Zip );

		shippingLine1Field.setText( profile.ShippingAddressLine1 );
		shippingLine2Field.setText( profile.ShippingAddressLine2 );
		shippingCityField.setText( profile.ShippingAddressCity );
		shippingZipField.setText( profile.ShippingAddressZip );

		position = FisApplication.getInstance().getStateIndex(profile.ShippingAddressState);
		shippingStateSpinner.setSelection( position );

		// Whether a shipping address exists decides both the radio choice and the section's
		// visibility.
		boolean hasShippingAddress = !AppUtils.isShippingAddressEmpty(profile);

		shippingChoiceGroup.check( hasShippingAddress ? R.id.rb_yes : R.id.rb_no );
		// Visibility is set here directly as well, so the section is correct even if check() above
		// did not change the selection and so fired no listener.
		shippingAddressView.setVisibility( hasShippingAddress ? View.VISIBLE : View.GONE );
	}

	@Override
	protected void updateProfileFields(Map<String, Object> result)
	{
		// If the host is not a ProfileFragmentActivity or the fragment is detached, the result is
		// dropped and no toast is shown.
		ProfileFragmentActivity activity = getActivityAs(ProfileFragmentActivity.class);
		if( activity != null )
		{
			Toast.makeText(activity, getSuccessMessage(), Toast.LENGTH_LONG).show();
			activity.onProfileUpdated(result, "EditProfileBaseInfoFragment");
		}
	}
}
