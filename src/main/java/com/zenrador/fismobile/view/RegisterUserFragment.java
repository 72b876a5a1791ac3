/*
 * Collects a username, a password, names, an email, an employee id and either an employer id or a
 * card number. It checks them locally and starts CreateUserTask with a request built from them.
 * onNext calls validateFields, which returns the first problem found in a fixed order, and
 * showValidationError turns it into a message. validatePassword recolours the four rule hints and
 * reports a password error, and it also runs on every edit of either password field. The
 * package-visible fields are read directly by CreateUserTask, ValidateUserTask and the listener
 * classes in this package.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.Consts;
import com.zenrador.data.communication.AnalyzeRequest;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the username and password registration screen
 */
public class RegisterUserFragment extends RegisterStepFragment  {
    /**
     * Assigned by CreateUserTask when it falls back to validating the password with the server.
     */
    ValidationCallback validationCallback;

    /**
     * Position 0 means employer id and any other position means card number;
     * buildCreateUserRequest drops whichever value was not chosen.
     */
    Spinner registrationIdSpinner;
    EmployerCardEditText registrationIdEditText;

    /**
     * Read directly by ValidateUserTask and updateEnrollRequestData.
     */
    QuestionsEditText usernameEditText;
    QuestionsEditText passwordEditText;
    QuestionsEditText confirmPasswordEditText;
    private QuestionsEditText firstNameEditText;
    private QuestionsEditText lastNameEditText;
    QuestionsEditText emailEditText;
    private QuestionsEditText employeeIdEditText;
    private CheckBox termsOfUseCheckBox;
    /**
     * Rule hints recoloured by highlightPasswordRules: green when met, red when failing, and the
     * link colour for a lone miss.
     */
    private TextView pwdUpperHint;
    private TextView pwdLowerHint;
    private TextView pwdSpecHint;
    private TextView pwdNumberHint;
    /**
     * Hint for the overall rule, which turns red once two or more rules fail.
     */
    private TextView passwordHintThreeOfFour;

    /**
     * Counts which of the four character checks the password fails, recolours the hints, and
     * returns the first of: empty password, empty confirmation, mismatch, or more than one failed
     * check; otherwise null. A password failing only the PWD_SPEC check returns null, while one
     * failing both PWD_NUMBER and PWD_SPEC returns PWD_CONDITION_ERROR.
     */
    private ValidationError validatePassword(String pass, String conf) {
        boolean morethenOne = false;
        List<ValidationError> errors = new ArrayList<>();
        if (!Consts.UPPERCASE.matcher(pass).matches()) {
            errors.add(ValidationError.PWD_UPPERCASE);
        }
        if (!Consts.LOWERCASE.matcher(pass).matches()) {
            errors.add(ValidationError.PWD_LOWERCASE);
        }
        if (!Consts.NUMBER.matcher(pass).matches()) {
            errors.add(ValidationError.PWD_NUMBER);
        }
        if (!AppUtils.hasSpecialCharacter(pass)) {
            errors.add(ValidationError.PWD_SPEC);
        }

        // Exactly one failed check is tolerated; two or more make the password fail.
        if (errors.size() > 1) {
            morethenOne = true;
        }
        // Hints are recoloured before the empty and match checks, so they update even while a
        // field is blank.
        highlightPasswordRules(errors);
        // Order matters: an empty password outranks an empty confirmation, which outranks a
        // mismatch, which outranks failed rules.
        return AppUtils.isEmpty(pass) ? ValidationError.EMPTY_PWD
                : AppUtils.isEmpty(conf) ? ValidationError.EMPTY_PWD_CONFIRMATON
                : !pass.equals(conf) ? ValidationError.PWD_DOESNT_MATCH : morethenOne ? ValidationError.PWD_CONDITION_ERROR : null;
    }

    /**
     * A null argument clears the error. Empty-field kinds use should_not_be_empty with the field's
     * label. The other kinds each pick a fixed message, and the four single-rule password errors
     * share the generic invalid-password text with PWD_CONDITION_ERROR.
     */
    private void showValidationError(ValidationError validationError) {
        if (validationError != null) {
            // Stays -1 unless validationError is an empty-field error, which sends it to the second switch.
            int stringID = -1;
            switch (validationError) {
                case EMPTY_UN: stringID = R.string.user_name; break;
                case EMPTY_FN: stringID = R.string.first_name; break;
                case EMPTY_LN: stringID = R.string.last_name; break;
                case EMPTY_EMAIL: stringID = R.string.email_address; break;
                case EMPTY_EMPLOYEE_ID: stringID = R.string.employee_id; break;
                case EMPTY_REG_ID: stringID = R.string.registration_id_or_card; break;
                case EMPTY_PWD: stringID = R.string.password; break;
                case EMPTY_PWD_CONFIRMATON: stringID = R.string.password_confirmation; break;
            }

            if (stringID != -1) {
                // For example, EMPTY_LN fills should_not_be_empty with the last_name label.
                showError(getString(R.string.should_not_be_empty, new Object[]{getString(stringID)}));
            } else {
                String error = null;
                switch (validationError) {
                    case PWD_CONDITION_ERROR:
                    case PWD_LOWERCASE:
                    case PWD_UPPERCASE:
                    case PWD_SPEC:
                    case PWD_NUMBER:
                        error = getString(R.string.please_enter_valid, new Object[] {getString(R.string.password)});
                        break;
                    case PWD_DOESNT_MATCH:
                        error = getString(R.string.password_doesnt_match);
                        break;
                    case INVALID_EMAIL:
                        error = getString(R.string.please_enter_valid, new Object[] {getString(R.string.email)});
                        break;
                    case TERMS_OF_USE:
                        error = getString(R.string.accept_terms_of_use);
                        break;
                    case UN_LENGTH:
                        error = getString(R.string.un_length);
                        break;
                    case UN_SPEC:
                        error = getString(R.string.un_spec_error);
                        break;
                }
                showError(error);
            }
        } else {
            hideError();
        }
    }

    /**
     * Starts with every hint in the passing list, then collects the hints of the failed checks. A
     * single failed check is pulled out and drawn in the neutral link colour, matching
     * validatePassword, which accepts one miss. Two or more failed checks turn red along with the
     * overall hint. Example: missing uppercase only gives a neutral uppercase hint and green for
     * the rest, the overall hint included. Missing uppercase and number makes those two and the
     * overall hint red, and the other two green.
     */
    private void highlightPasswordRules(List<ValidationError> errors) {
        List<TextView> failingHints = new ArrayList<>();
        List<TextView> passingHints = new ArrayList<>();
        passingHints.add(pwdUpperHint);
        passingHints.add(pwdLowerHint);
        passingHints.add(pwdSpecHint);
        passingHints.add(pwdNumberHint);
        passingHints.add(passwordHintThreeOfFour);
        if (errors.contains(ValidationError.PWD_UPPERCASE)) {
            failingHints.add(pwdUpperHint);
        }

        if (errors.contains(ValidationError.PWD_LOWERCASE)) {
            failingHints.add(pwdLowerHint);
        }

        if (errors.contains(ValidationError.PWD_NUMBER)) {
            failingHints.add(pwdNumberHint);
        }

        if (errors.contains(ValidationError.PWD_SPEC)) {
            failingHints.add(pwdSpecHint);
        }

        TextView singleHint = null;
        if (failingHints.size() == 1) {
            singleHint = failingHints.get(0);
            // Clearing leaves failingHints empty, so the overall hint is not marked red for a
            // single miss.
            failingHints.clear();
        }

        if (failingHints.isEmpty()) {
            passingHints.add(passwordHintThreeOfFour);
        } else {
            failingHints.add(passwordHintThreeOfFour);
            passingHints.remove(passwordHintThreeOfFour);
        }

        int colorOK = getResources().getColor(R.color.password_green);
        int colorErr = getResources().getColor(R.color.password_red);
        int colorSimple = getResources().getColor(R.color.register_links_color);

        for (TextView h : failingHints) {
            // Removing from passingHints keeps the green loop below from overwriting the red
            // colour.
            passingHints.remove(h);
            h.setTextColor(colorErr);
        }
        for (TextView h : passingHints) {
            h.setTextColor(colorOK);
        }

        // Applied last, so the lone failing hint ends neutral even though it stayed in
        // passingHints and was just coloured green.
        if (singleHint != null) {
            singleHint.setTextColor(colorSimple);
        }
    }

    /**
     * Returns the first problem in this order. First come the required fields: username, first
     * name, last name, email, employee id, then the registration id when both employer id and card
     * number are empty. Then a username length outside 6 to 16, a username not matching
     * ALPHANUMERIC, an invalid trimmed email, password problems, and an unchecked terms box. Null
     * means everything passed. Example: a 5-character username with a blank email reports
     * EMPTY_EMAIL, since emptiness is checked before length.
     */
    private ValidationError validateFields() {
        if (AppUtils.isEmpty(usernameEditText.getText())) {
            return ValidationError.EMPTY_UN;
        } else if (AppUtils.isEmpty(firstNameEditText.getText())) {
            return ValidationError.EMPTY_FN;
        } else if (AppUtils.isEmpty(lastNameEditText.getText())) {
            return ValidationError.EMPTY_LN;
        } else if (AppUtils.isEmpty(emailEditText.getText())) {
            return ValidationError.EMPTY_EMAIL;
        } else if (AppUtils.isEmpty(employeeIdEditText.getText())) {
            return ValidationError.EMPTY_EMPLOYEE_ID;
        } else if (AppUtils.isEmpty(registrationIdEditText.getEmployerId()) && AppUtils.isEmpty(registrationIdEditText.getCardNumber())) {
            return ValidationError.EMPTY_REG_ID;
        } else {
            // Bounds are inclusive: 6 and 16 characters pass, 5 and 17 do not.
            if (usernameEditText.getText().length() < 6 || usernameEditText.getText().length() > 16) {
                return ValidationError.UN_LENGTH;
            }
            if (!Consts.ALPHANUMERIC.matcher(usernameEditText.getText()).matches()) {
                return ValidationError.UN_SPEC;
            }
            if (!AppUtils.isValidEmail(emailEditText.getText().trim())) {
                return ValidationError.INVALID_EMAIL;
            } else {
                String pass = passwordEditText.getText();
                String conf = confirmPasswordEditText.getText();
                ValidationError vErr = validatePassword(pass, conf);
                if (vErr != null) {
                    return vErr;
                }
                if (!termsOfUseCheckBox.isChecked()) {
                    return ValidationError.TERMS_OF_USE;
                }
            }
        }

        return null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.register_register);
    }

    /**
     * Phones and tablets get different layouts; both must contain every view id looked up in
     * initView.
     */
    @Override
    protected int getLayoutId() {
        return FisApplication.isPhone() ? R.layout.register_un_pwd : R.layout.register_un_pwd_tablet;
    }

    /**
     * Clears any earlier error, then either saves the username as online id and runs
     * CreateUserTask on the built request, or shows the first validation error.
     */
    @Override
    protected void onNext() {
        hideError();
        ValidationError ve = validateFields();
        if (ve == null) {
            FisApplication.getInstance().saveOnlineId(usernameEditText.getText());
            CreateUserRequest request = buildCreateUserRequest();
            new CreateUserTask(this).execute(request);
        } else {
            showValidationError(ve);
            // No task is started on this path, so progress is hidden here.
            hideProgress();
        }
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.required_description);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater) {
        termsOfUseCheckBox = (CheckBox) view.findViewById(R.id.terms_of_use_checkbox);
        View termsOfUseLink = view.findViewById(R.id.terns_of_use_link);
        termsOfUseLink.setOnClickListener(new TermsOfUseClickListener(this));
        registrationIdSpinner = (Spinner) view.findViewById(R.id.registration_id_spinner);
        // Entries come from registrationIds; RegistrationIdSelectedListener compares the selection
        // with its first entry to choose employer id mode.
        registrationIdSpinner.setAdapter(UiUtils.createStringArrayAdapter(getActivity(), getResources().getStringArray(R.array.registrationIds)));
        registrationIdEditText = (EmployerCardEditText) view.findViewById(R.id.registration_id);
        registrationIdSpinner.setOnItemSelectedListener(new RegistrationIdSelectedListener(this));
        // Starts on position 0, which buildCreateUserRequest treats as employer id.
        registrationIdSpinner.setSelection(0);

        usernameEditText = (QuestionsEditText) view.findViewById(R.id.username_edit_text);
        // Prefills the username from "ONLINE_ID" only when getArguments() returns a value.
        if (getArguments() != null) {
        	usernameEditText.setText(getArguments().getString("ONLINE_ID"));
        }
        passwordEditText = (QuestionsEditText) view.findViewById(R.id.password_edit_text);
        confirmPasswordEditText = (QuestionsEditText) view.findViewById(R.id.confirm_password_edit_text);
        firstNameEditText = (QuestionsEditText) view.findViewById(R.id.first_name_edit_text);
        lastNameEditText = (QuestionsEditText) view.findViewById(R.id.last_name_edit_text);
        emailEditText = (QuestionsEditText) view.findViewById(R.id.email_edit_text);
        employeeIdEditText = (QuestionsEditText) view.findViewById(R.id.employee_id_edit_text);


        // re-check the password rules while typing
        TextWatcher tw = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Values are trimmed here and the returned error is discarded, so typing only
                // changes the hint colours.
                String pass = passwordEditText.getText().trim();
                String conf = confirmPasswordEditText.getText().trim();
                validatePassword(pass, conf);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        };

        // One watcher serves both fields, so an edit to either re-runs the same check.
        passwordEditText.addTextWatcher(tw);
        confirmPasswordEditText.addTextWatcher(tw);

        // validatePassword colours these hints, so they must be found before any password text
        // changes.
        pwdUpperHint = (TextView) view.findViewById(R.id.pwd_spec_upper);
        pwdLowerHint = (TextView) view.findViewById(R.id.pwd_spec_lower);
        pwdSpecHint = (TextView) view.findViewById(R.id.pwd_spec_spec);
        pwdNumberHint = (TextView) view.findViewById(R.id.pwd_spec_num);

        passwordHintThreeOfFour = (TextView) view.findViewById(R.id.password_hint_three_of_four);
        if (AppConfig.testMode) {
        }
    }

    /**
     * Builds the request from the form plus device data. It adds an AnalyzeRequest carrying the
     * device id with event type 3, and only one of card number or employer id, chosen by spinner
     * position. Example: at position 1 the employer id is nulled and only the card number is sent.
     */
    final CreateUserRequest buildCreateUserRequest() {

        String deviceId = AppUtils.getDeviceId(getActivity());

        AnalyzeRequest locationData = new AnalyzeRequest(null, null, deviceId, true);
        locationData.EventType = 3; // event type for user creation

        String cardNumber = registrationIdEditText.getCardNumber();
        String employerId = registrationIdEditText.getEmployerId();
        if (registrationIdSpinner.getSelectedItemPosition() == 0) {
            cardNumber = null;
        } else {
            employerId = null;
        }
        return new CreateUserRequest(locationData, cardNumber,
                emailEditText.getText(), employerId,
                employeeIdEditText.getText(), firstNameEditText.getText(),
                lastNameEditText.getText(), passwordEditText.getText(),
                usernameEditText.getText());
    }

    /**
     * Creates enrollRequestData if needed and copies the password, username and email into it;
     * CreateUserTask and ValidateUserTask call it before opening the questions step.
     */
    final void updateEnrollRequestData() {
        if (enrollRequestData == null) {
            enrollRequestData = new EnrollRequestData();
        }
        enrollRequestData.password = passwordEditText.getText();
        enrollRequestData.UserId = usernameEditText.getText();
        enrollRequestData.Email = emailEditText.getText();
    }
}
