/*
 * Builds read-only label/value rows from the enrollment data handed in by the previous step. Next
 * sends an EnrollRequest with SetupStepCallback, and onStepDone moves on to the completion screen,
 * passing the same data.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.KeyValuePair;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureQuestion;
import com.zenrador.transport.EnrollRequest;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what will be enrolled; Next enrols the account and opens the last step.
 */
public class RegisterPreviewFragment extends RegisterStepFragment {

	@Override
	public String getTitle() {
		return getString(R.string.preview_cap);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_preview;
	}

	@Override
	protected void initView(View view, LayoutInflater inflater) {
		// This must run before any field is read, because enrollRequestData is only filled from
		// the arguments here.
		prepareView();
		List<KeyValuePair> rows = new ArrayList<KeyValuePair>();
		addKeyValue(rows, R.string.user_name, enrollRequestData.UserId);
		addKeyValue(rows, R.string.first_name, enrollRequestData.FirstName);
		addKeyValue(rows, R.string.last_name, enrollRequestData.LastName);
		addKeyValue(rows, R.string.email_address, enrollRequestData.Email);
		// Questions may be null, and then no question rows are added. Each question shows only its
		// Content under the same label, never its Answer.
		if (enrollRequestData.Questions != null) {
			for (SecureQuestion question : enrollRequestData.Questions) {
				addKeyValue(rows, R.string.security_question, question.Content);
			}
		}
		ViewGroup list = (ViewGroup) view.findViewById(R.id.preview_list);
		for (KeyValuePair row : rows) {
			list.addView(createKeyValueView(inflater, row));
		}
	}

	@Override
	protected void onNext() {
		showProgress();
		sendRequest(new EnrollRequest(enrollRequestData), new SetupStepCallback(this));
	}

	@Override
	void onStepDone(RequestResult result) {
		// The completion screen receives a fresh Bundle holding the same enrollment data.
		getActivityAs(RegisterFragmentActivity.class).showCompleted(getRequestBundle());
	}
}
