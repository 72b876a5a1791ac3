/*
 * A registration step that displays the user's first and last name and asks for an email address,
 * then sends the collected data to the host activity's preview. initView fills the views from the
 * shared enrollRequestData. When either name is missing there, it starts LoadUserDataTask instead.
 * onNext checks the trimmed email, writes it and both displayed names into enrollRequestData, and
 * passes a request bundle to showPreview.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class ChangeEmailFragment extends RegisterStepFragment {
    TextView firstNameText;
    TextView lastNameText;
    EditText emailInput;

    @Override
    public String getTitle() {
        return getString(R.string.secure_authentication_setup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_change_email;
    }

    @Override
    protected void onNext() {
        // Trimmed, so surrounding spaces neither fail the check nor end up stored.
        String email = emailInput.getText().toString().trim();
        if (AppUtils.isValidEmail(email)) {
            if (getHostActivity() != null) {
                getActivityAs(RegisterFragmentActivity.class)
                        .setRegisterEmail(email);
            }
            enrollRequestData.Email = email;
            // Names are read back from the text views, so whatever initView or LoadUserDataTask
            // put there is what gets stored.
            enrollRequestData.FirstName = AppUtils.getText(firstNameText);
            enrollRequestData.LastName = AppUtils.getText(lastNameText);
            Bundle requestBundle = getRequestBundle();
            getActivityAs(RegisterFragmentActivity.class).showPreview(
                    requestBundle);
        } else {
            // The email_address label fills the placeholder in please_enter_valid.
            showError(getString(R.string.please_enter_valid, new Object[]{getString(R.string.email_address)}));
        }
    }

    @Override
    protected void initView(View view, LayoutInflater inflater) {
        prepareView();
        firstNameText = (TextView) view.findViewById(R.id.first_name_text);
        lastNameText = (TextView) view.findViewById(R.id.last_name_text);
        emailInput = (EditText) view.findViewById(R.id.email_edit_text);

        // If either name is empty, all fields wait for LoadUserDataTask; otherwise the three
        // fields, email included, are restored from enrollRequestData.
        if (TextUtils.isEmpty(enrollRequestData.FirstName)
                || TextUtils.isEmpty(enrollRequestData.LastName)) {
            new LoadUserDataTask(this).execute();
        } else {
            firstNameText.setText(enrollRequestData.FirstName);
            lastNameText.setText(enrollRequestData.LastName);
            emailInput.setText(enrollRequestData.Email);
        }
    }
}
