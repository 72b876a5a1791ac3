/*
 * Edits a dependant's phone, mailing address and optional separate shipping address, then sends
 * the changes to the server. onCreateView reads the DependantDetails from the "DEPENDANT_INFO"
 * argument, binds every field, fills both state spinners from the application's state list and
 * calls populateForm. saveDependant validates the form, copies it back into the same dependant
 * object and sends a DependantUpdateRequest with this fragment as callback. The reply reaches
 * onRequestResult and is handed to a DependantResultRunnable on the main thread.
 * ShippingToggleListener reads shippingAddressView to show or hide the shipping block when the
 * radio choice changes.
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

import com.zenrador.data.DependantDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.data.State;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.DependantUpdateRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;
import com.tasc_wealthcare.fismobile.R.id;
import com.tasc_wealthcare.fismobile.R.layout;
import com.tasc_wealthcare.fismobile.R.string;

public class DependantEditFragment extends BaseFragment implements RequestCallback {
	/**
	 * Shared by populateForm, updateDependantFromForm and the update request; the form writes
	 * straight into this object instead of a copy.
	 */
	private DependantDetails dependant;
	private EditText phoneField;
	private EditText addressLine1Field;
	private EditText addressLine2Field;
	private EditText zipField;
	private EditText cityField;
	private EditText shippingLine1Field;
	private EditText shippingLine2Field;
	private EditText shippingCityField;
	private EditText shippingZipField;
	private Spinner stateSpinner;
	private Spinner shippingStateSpinner;
	private RadioGroup shippingChoiceGroup;
	/**
	 * Package-visible because ShippingToggleListener changes its visibility and animation.
	 */
	View shippingAddressView;

	/**
	 * Validation runs first, so nothing is copied into the dependant while a field is missing. On
	 * success the form is copied into the dependant, progress is shown and the request goes out;
	 * on failure only the message is shown.
	 */
	final void saveDependant() {
		int res_id = validateForm();

		// A return value of 0 from validateForm means every required field is filled; any other
		// value is the string resource to display.
		if (res_id == 0) {
			updateDependantFromForm();
			showProgress();
			sendRequest(new DependantUpdateRequest(dependant), this);
			return;
		}
		showMessageRes(res_id);
	}

	// Returns the message of the first missing field, or 0 when the form is complete.
	private int validateForm() {
		if (AppUtils.isEmpty(addressLine1Field.getText()))
			return string.please_fill_address;
		if (AppUtils.isEmpty(cityField.getText()))
			return string.please_fill_city;
		// The state counts as missing when the selected State's code is blank, so a list entry
		// whose code is blank fails this check.
		if (AppUtils.isBlank(((State) stateSpinner.getSelectedItem()).code))
			return string.please_fill_state;
		if (AppUtils.isEmpty(zipField.getText()))
			return string.please_fill_zip;
		// Shipping fields are only required when the user chose a separate shipping address; they
		// reuse the same four messages as the mailing fields.
		if (shippingChoiceGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
			if (AppUtils.isEmpty(shippingLine1Field.getText()))
				return string.please_fill_address;
			if (AppUtils.isEmpty(shippingCityField.getText()))
				return string.please_fill_city;
			if (AppUtils.isBlank(((State) shippingStateSpinner.getSelectedItem()).code))
				return string.please_fill_state;
			if (AppUtils.isEmpty(shippingZipField.getText()))
				return string.please_fill_zip;
		}

		return 0;
	}

	/**
	 * Must run only after validateForm returns 0, since saveDependant sends the dependant right
	 * after this.
	 */
	private void updateDependantFromForm() {
		hideKeyboard();
		// Cleared first so a null spinner selection sends no state rather than the previously
		// loaded one.
		this.dependant.State = null;
		State selectedState = (State) stateSpinner.getSelectedItem();
		if (selectedState != null) {
			this.dependant.State = selectedState.code;
		}

		this.dependant.City = cityField.getText().toString();
		this.dependant.Zip = zipField.getText().toString();
		this.dependant.Phone = phoneField.getText().toString();
		this.dependant.AddressLine1 = addressLine1Field.getText().toString();
		this.dependant.AddressLine2 = addressLine2Field.getText().toString();

		// A dependant with no country is given "US"; an existing country is kept.
		if (TextUtils.isEmpty(this.dependant.Country)) {
			this.dependant.Country = "US";
		}
		if (shippingChoiceGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
			// Only the two shipping lines are trimmed; the mailing fields and the shipping city
			// and zip are sent as typed.
			this.dependant.ShippingAddressLine1 = shippingLine1Field.getText().toString().trim();
			this.dependant.ShippingAddressLine2 = shippingLine2Field.getText().toString().trim();
			this.dependant.ShippingAddressState = null;

			selectedState = (State) shippingStateSpinner.getSelectedItem();
			if (selectedState != null) {
				this.dependant.ShippingAddressState = selectedState.code;
			}
			this.dependant.ShippingAddressCity = shippingCityField.getText().toString();
			this.dependant.ShippingAddressZip = shippingZipField.getText().toString();
			if (TextUtils.isEmpty(this.dependant.ShippingAddressCountry)) {
				this.dependant.ShippingAddressCountry = "US";
			}

		}
		else {
			// With no separate shipping address, every shipping field is sent as an empty string,
			// including country.
			this.dependant.ShippingAddressLine1 = "";
			this.dependant.ShippingAddressLine2 = "";
			this.dependant.ShippingAddressState = "";
			this.dependant.ShippingAddressCity = "";
			this.dependant.ShippingAddressZip = "";
			this.dependant.ShippingAddressCountry = "";

		}
	}

	private void populateForm() {
		phoneField.setText(this.dependant.Phone);
		addressLine1Field.setText(this.dependant.AddressLine1);
		addressLine2Field.setText(this.dependant.AddressLine2);
		// getStateIndex maps the stored state code to a spinner position, so the spinners must
		// already have their adapters from onCreateView.
		int stateIndex = FisApplication.getInstance().getStateIndex(
				this.dependant.State);
		stateSpinner.setSelection(stateIndex);

		cityField.setText(this.dependant.City);
		zipField.setText(this.dependant.Zip);
		shippingLine1Field.setText(this.dependant.ShippingAddressLine1);
		shippingLine2Field.setText(this.dependant.ShippingAddressLine2);
		shippingCityField.setText(this.dependant.ShippingAddressCity);
		shippingZipField.setText(this.dependant.ShippingAddressZip);
		int shippingStateIndex = FisApplication.getInstance().getStateIndex(
				this.dependant.ShippingAddressState);
		shippingStateSpinner.setSelection(shippingStateIndex);

		// The radio choice is derived from whether AppUtils.isShippingSame reports the shipping
		// address as matching the mailing one; "yes" and a visible shipping block mean they
		// differ.
		boolean diff = (!AppUtils.isShippingSame(dependant));
		// The change listener is attached before populateForm runs, so this check can also trigger
		// ShippingToggleListener and its fade animation.
		shippingChoiceGroup.check(diff ? R.id.rb_yes : R.id.rb_no);
		shippingAddressView.setVisibility(diff ? View.VISIBLE : View.GONE);
	}

	@Override
	public String getTitle() {
		return getString(string.edit_dependant_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Phones and tablets use different layouts, but both must contain every view id looked up
		// below.
		ViewGroup rootView = (ViewGroup) inflater
				.inflate(FisApplication.isPhone() ? layout.edit_dependant
						: layout.edit_dependant_tablet, null);
		assert rootView != null;
		// The argument must hold a DependantDetails under "DEPENDANT_INFO"; the fragment edits
		// that object in place.
		this.dependant = (DependantDetails) getArguments().getSerializable(
				"DEPENDANT_INFO");
		phoneField = (EditText) rootView.findViewById(id.phone);
		addressLine1Field = (EditText) rootView.findViewById(id.address_line_1);
		addressLine2Field = (EditText) rootView.findViewById(id.address_line_2);
		cityField = (EditText) rootView.findViewById(id.et_city);
		stateSpinner = (Spinner) rootView.findViewById(id.et_state);
		// Each spinner gets its own adapter built from the same state list, so their selections
		// are independent.
		stateSpinner.setAdapter(UiUtils.createArrayAdapter(getHostActivity(),
				FisApplication.getInstance().getStates()));
		zipField = (EditText) rootView.findViewById(id.et_zip);

		shippingLine1Field = (EditText) rootView.findViewById(id.shipping_line_1);
		shippingLine2Field = (EditText) rootView.findViewById(id.shipping_line_2);
		shippingCityField = (EditText) rootView.findViewById(id.shipping_et_city);
		shippingStateSpinner = (Spinner) rootView.findViewById(id.shipping_et_state);
		shippingStateSpinner.setAdapter(UiUtils.createArrayAdapter(getHostActivity(),
				FisApplication.getInstance().getStates()));
		shippingZipField = (EditText) rootView.findViewById(id.shipping_et_zip);

		shippingAddressView = rootView.findViewById(id.shipping_address);
		shippingChoiceGroup = (RadioGroup) rootView.findViewById(id.radio_group);
		shippingChoiceGroup.setOnCheckedChangeListener(new ShippingToggleListener(this));

		rootView.findViewById(id.btn_save).setOnClickListener(new SaveDependantClickListener(this));
		// Called last because it writes to every field and spinner bound above.
		populateForm();

		return rootView;
	}

	@Override
	public void onRequestResult(RequestResult request_result) {
		// The result is handed to a runnable on the main thread, which does the UI work for the
		// reply.
		runOnMainThread(new DependantResultRunnable(this, request_result));
	}
}
