/*
 * Shows a form for a new pay provider and turns what the user typed into a PayProvider.
 * onCreateView binds every field and button, so it must run before buildProvider or setUpButtons.
 * buildProvider copies the field text, the TPA id from the application and the chosen state's code
 * into a new PayProvider. validate then names the first missing required field as a string
 * resource id, or returns 0. The save and cancel listeners get this fragment, and request results
 * are passed on to the main thread through SaveProviderResultRunnable.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.data.State;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

public class AddProviderFragment extends BaseFragment implements RequestCallback {
    AddProviderListener presenter;

    private EditText providerNameField;
    private EditText addressLine1Field;
    private EditText addressLine2Field;
    private EditText cityField;
    private Spinner stateSpinner;
    private EditText zipField;
    private EditText phoneField;

    private View saveButton;
    private View cancelButton;

    /**
     * Needs the button views found in onCreateView, so it is called only after they are bound; the
     * save button starts out enabled.
     */
    private void setUpButtons() {
        cancelButton.setOnClickListener(new CancelClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        UiUtils.setEnabledWithTint(saveButton, true);
    }

    /**
     * EditText text gives an empty string, not null, for an empty field, so the empty checks in
     * validate cover blank input.
     */
    final PayProvider buildProvider() {
        PayProvider provider = new PayProvider();
        provider.Addr1 = addressLine1Field.getText().toString();
        provider.Addr2 = addressLine2Field.getText().toString();
        provider.City = cityField.getText().toString();
        provider.ProviderName = providerNameField.getText().toString();
        provider.Zip = zipField.getText().toString();
        provider.Phone = phoneField.getText().toString();
        provider.TpaId = FisApplication.getInstance().getTpaId();

        // The cast needs the adapter set in onCreateView to hold State objects; with no selection
        // the state stays null and validate reports please_fill_state.
        State state = (State) stateSpinner.getSelectedItem();
        provider.State = state == null ? null : state.code;
        return provider;
    }

    /**
     * Checks run in a fixed order (name, Addr1, City, State, Zip) and only the first failure is
     * reported, e.g. a filled name with empty Addr1 and City gives please_fill_address; Addr2 and
     * Phone are never checked, and 0 means all required fields are present.
     */
    int validate(PayProvider provider) {
        int result = 0;
        if (TextUtils.isEmpty(provider.ProviderName)) {
            result = R.string.please_fill_provider_name;
        } else if (TextUtils.isEmpty(provider.Addr1)) {
            result = R.string.please_fill_address;
        } else if (TextUtils.isEmpty(provider.City)) {
            result = R.string.please_fill_city;
        } else if (TextUtils.isEmpty(provider.State)) {
            result = R.string.please_fill_state;
        } else if (TextUtils.isEmpty(provider.Zip)) {
            result = R.string.please_fill_zip;
        }
        return result;
    }

    @Override
    public String getTitle() {
        return getString(R.string.add_new_provider_cap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pickResource picks the phone or the tablet layout; it is inflated without a parent.
        View v = inflater.inflate(pickResource(R.layout.add_provider, R.layout.add_provider_tablet), null);
        this.providerNameField = (EditText) v.findViewById(R.id.provider_name);
        this.addressLine1Field = (EditText) v.findViewById(R.id.address_line_1);
        this.addressLine2Field = (EditText) v.findViewById(R.id.address_line_2);
        this.cityField = (EditText) v.findViewById(R.id.city);
        this.stateSpinner = (Spinner) v.findViewById(R.id.state);
        // The spinner items are the application's State list, which buildProvider relies on when
        // it casts the selected item.
        this.stateSpinner.setAdapter(UiUtils.createArrayAdapter(getHostActivity(), FisApplication.getInstance().getStates()));
        this.zipField = (EditText) v.findViewById(R.id.zip);
        this.phoneField = (EditText) v.findViewById(R.id.phone);
        this.saveButton = v.findViewById(R.id.save);
        this.cancelButton = v.findViewById(R.id.cancel);

        setUpButtons();
        return v;
    }

    @Override
    public void onRequestResult(final RequestResult result) {
        // The result can arrive off the main thread, so its handling is posted there before it
        // touches any views.
        runOnMainThread(new SaveProviderResultRunnable(this, result));
    }
}
