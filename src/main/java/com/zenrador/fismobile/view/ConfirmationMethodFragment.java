/*
 * Lets the user choose how a one-time confirmation code is sent: by text message to one of their
 * phone numbers, or by email. onViewCreated reads the UserInfo and the requested action type from
 * the arguments, fills the number spinner, builds the method spinner from the contact data the
 * user has, and preselects a method. onSubmit reads both spinners and calls the inherited
 * sendSecureOptToken with a SecureLogonCallback tagged with the chosen action type. The localized
 * labels smsLabel and emailLabel identify each method in the spinner and in onSubmit.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.UserInfo;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationMethodFragment extends SecureTokenFragment {

    /**
     * Set in onViewCreated and read later by populateSmsNumbers and prefillEmail.
     */
    UserInfo userInfo;
    String emailLabel;
    String smsLabel;
    View emailView;
    View phoneView;
    private Spinner smsSpinner;
    private EditText emailEditText;
    private Spinner confirmationSpinner;

    /**
     * SMS is listed first if either Phone or MobileNum has text, and email second if Email has
     * text. For example, an empty Phone, a MobileNum of "555", and an address in Email give [sms,
     * email]; a user with no contact data gets an empty adapter.
     */
    private ArrayAdapter<String> buildMethodAdapter(UserInfo userInfo) {
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(userInfo.Phone) || !TextUtils.isEmpty(userInfo.MobileNum)) {
            items.add(smsLabel);
        }
        if (!TextUtils.isEmpty(userInfo.Email)) {
            items.add(emailLabel);
        }
        return UiUtils.createArrayAdapter(getActivity(), items);
    }

    private void populateSmsNumbers(Spinner smsSpinner) {
        List<String> phoneNumbers = new ArrayList<>();
        // Landline entries come before mobile ones in the spinner.
        addPhoneNumbers(userInfo.Phone, phoneNumbers);
        addPhoneNumbers(userInfo.MobileNum, phoneNumbers);
        ArrayAdapter<String> smsAdapter = UiUtils.createArrayAdapter(getActivity(), phoneNumbers);
        smsSpinner.setAdapter(smsAdapter);
        if (phoneNumbers.size() >= 0) {
            smsSpinner.setSelection(0);
        }
    }

    // Numbers are stored as a semicolon-separated list
    private void addPhoneNumbers(String strNumbers, List<String> targetList) {
        if (!TextUtils.isEmpty(strNumbers)) {
            // For example, " 123 ; ;456" splits into three parts; the blank middle one is dropped
            // after trimming, leaving "123" and "456".
            String[] numbers = strNumbers.split(";");
            for (String number : numbers) {
                String trimmedNumber = number.trim();
                if (!TextUtils.isEmpty(trimmedNumber)) {
                    targetList.add(trimmedNumber);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hr_login_confirmation_method;
    }

    @Override
    protected void onSubmit() {
        hideError();
        String selected = (String) confirmationSpinner.getSelectedItem();
        // Methods are matched by label text. If nothing is selected, for instance when the spinner
        // is empty, neither branch runs and nothing is sent.
        if (smsLabel.equals(selected)) {
            String sms = (String) smsSpinner.getSelectedItem();
            AppUtils.logDebug(tag, "SMS: " + sms);
            // getSelectedItem returns null when the user has no numbers, so this shows the
            // invalid-phone notice instead of sending.
            if (TextUtils.isEmpty(sms)) {
                showNotice(getString(R.string.invalid_phone));
            } else {
                sendSecureOptToken(SecureLogonActionType.OOB_SMS, new SecureLogonCallback(this, SecureLogonActionType.OOB_SMS), sms);
            }
        } else if (emailLabel.equals(selected)) {
            // The email path passes no target value, unlike SMS, which passes the chosen number.
            sendSecureOptToken(SecureLogonActionType.OTP_EMAIL, new SecureLogonCallback(this, SecureLogonActionType.OTP_EMAIL), null);
        }
    }

    @Override
    protected void onViewCreated(View rootView, LayoutInflater inflater) {
        SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        if (activity != null) {
            activity.setLoginCancelled(true);
        }
        // Both labels must be set before buildMethodAdapter runs and before any onSubmit, because
        // both compare against them.
        smsLabel = getString(R.string.text_message_sms);
        emailLabel = getString(R.string.email);
        errorView = (TextView) rootView.findViewById(R.id.error_message);

        emailEditText = (EditText) rootView.findViewById(R.id.email_edit_text);
        smsSpinner = (Spinner) rootView.findViewById(R.id.sms_spinner_button);

        // valueOf throws if "OOB_ACTION" is missing or is not a constant name of
        // SecureLogonActionType.
        SecureLogonActionType actionType = SecureLogonActionType.valueOf(getArguments().getString("OOB_ACTION"));
        userInfo = (UserInfo) getArguments().getSerializable("USER_INFO");
        // This depends on userInfo having been assigned on the line above.
        populateSmsNumbers(smsSpinner);

        phoneView = rootView.findViewById(R.id.phone_view);
        emailView = rootView.findViewById(R.id.email_view);

        confirmationSpinner = (Spinner) rootView.findViewById(R.id.confirmation_spinner_button);
        confirmationSpinner.setOnItemSelectedListener(new ConfirmationMethodSelectedListener(this));

        ArrayAdapter<String> adapter = buildMethodAdapter(userInfo);
        confirmationSpinner.setAdapter(adapter);

        // If the requested method is not offered, getPosition returns -1 and the first entry is
        // used instead. For example, OTP_EMAIL for a user with phones but no email selects SMS at
        // index 0.
        int selectedIndex = -1;
        if (SecureLogonActionType.OOB_SMS == actionType) {
            selectedIndex = adapter.getPosition(smsLabel);
        } else if (SecureLogonActionType.OTP_EMAIL == actionType) {
            selectedIndex = adapter.getPosition(emailLabel);
        }
        if (selectedIndex < 0 && adapter.getCount() > 0) {
            selectedIndex = 0;
        }
        // An empty adapter leaves the index at -1, so no selection is made.
        if (selectedIndex >= 0) {
            confirmationSpinner.setSelection(selectedIndex);
        }
    }

    @Override
    public void prefillEmail() {
        emailEditText.setText(userInfo.Email);
    }
}
