/*
 * Template for each registration screen. SecureLogonBaseFragment inflates the layout and calls
 * onViewCreated, which binds the error view, lets the subclass bind its own views, then fills an
 * optional description and wires cancel. Next arrives through onSubmit. Every request is sent with
 * a SetupStepCallback built on this fragment. The data moves between steps only as "ENROLL_DATA"
 * in argument Bundles.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.StatusResponseData;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.transport.OobAuthRequest;
import com.zenrador.transport.SendTokenRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.zenrador.util.ErrorListener;
import com.tasc_wealthcare.fismobile.R;

/**
 * A registration step: its layout's error_message, description, submit (Next) and cancel views,
 * and the enrollment data handed from step to step under "ENROLL_DATA".
 */
public abstract class RegisterStepFragment extends SecureLogonBaseFragment {
	/**
	 * Null until prepareView runs. Later steps see changes only through the Bundle built by
	 * getRequestBundle.
	 */
	protected EnrollRequestData enrollRequestData;

	@Override
	public String getTitle() {
		return getString(R.string.secure_authentication_setup);
	}

	/**
	 * Binds the step's own views.
	 */
	protected void initView(View view, LayoutInflater inflater) {
	}

	/**
	 * The confirmation steps, which bring only their layout: with a code field the code sent is
	 * checked; otherwise a code is sent, by text message to the number typed or to the e-mail on
	 * file.
	 */
	protected void onNext() {
		// Reads the data from the arguments again, so this default works for steps whose initView
		// binds nothing.
		prepareView();
		// sms sets the flag sent with a code check. It also decides whether the typed phone number
		// goes with a token request.
		boolean sms = enrollRequestData.secureLogonActionType == SecureLogonActionType.OOB_SMS;
		// The layout picks the branch: findViewById returns null when there is no code field, and
		// then a token is requested instead.
		EditText code = (EditText) getView().findViewById(R.id.confirmation_code_edit_text);
		showProgress();
		if (code != null) {
			sendRequest(new OobAuthRequest(enrollRequestData.UserId, code.getText().toString().trim(), sms),
					new SetupStepCallback(this));
		} else {
			// This branch needs phone_edit_text in the layout, or the cast result is null and
			// getText throws. The number is read for e-mail too, but only OOB_SMS sends it.
			String phone = ((EditText) getView().findViewById(R.id.phone_edit_text)).getText().toString().trim();
			sendRequest(new SendTokenRequest(enrollRequestData.UserId, enrollRequestData.secureLogonActionType,
					sms ? phone : null), new SetupStepCallback(this));
		}
	}

	/**
	 * The step's call went through: a code sent opens the code step, a code checked the e-mail
	 * step.
	 */
	void onStepDone(RequestResult result) {
		// The same view test as in onNext tells which of the two requests this reply answers.
		RegisterFragmentActivity activity = getActivityAs(RegisterFragmentActivity.class);
		// No code field means a code was just sent, so the code-entry step opens next with the
		// same data.
		if (getView().findViewById(R.id.confirmation_code_edit_text) == null) {
			activity.openFragmentByName("REGISTER_CONFIRMATION_CODE_FRAGMENT", getRequestBundle(), true);
		} else {
			// The call succeeding is not enough. mMessage is JSON parsed into StatusResponseData,
			// and its own status must say success.
			StatusResponseData status = AppUtils.getGson().fromJson(result.mMessage, StatusResponseData.class);
			if (status.isStatusSuccess()) {
				activity.showEmail(getRequestBundle());
			} else {
				// An expired transaction shows the server's ErrDesc; any other failed status shows
				// the generic code_not_valid text.
				showError(status.isTransactionExpired() ? status.ErrDesc : getString(R.string.code_not_valid));
			}
		}
	}

	protected void onCancel() {
		getActivityAs(RegisterFragmentActivity.class).confirmCancel();
	}

	/**
	 * The last step's Next signs in.
	 */
	protected boolean isLastStep() {
		// A subclass returns true to relabel the submit view as sign_in in onViewCreated.
		return false;
	}

	public String getDescription(Context context) {
		// Null, like an empty string, hides the description view.
		return null;
	}

	@Override
	protected void onViewCreated(View view, LayoutInflater inflater) {
		// Bound before initView, so errors raised while a step sets up its views already land in
		// the layout's view.
		errorView = (TextView) view.findViewById(R.id.error_message);
		initView(view, inflater);
		// Description and cancel are optional in a layout. Each is skipped when findViewById finds
		// nothing.
		TextView description = (TextView) view.findViewById(R.id.description);
		if (description != null) {
			String text = getDescription(getActivity());
			description.setText(text);
			description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		if (isLastStep()) {
			((TextView) view.findViewById(R.id.submit)).setText(R.string.sign_in);
		}
		View cancel = view.findViewById(R.id.cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new CancelStepListener(this));
		}
	}

	@Override
	protected void onSubmit() {
		onNext();
	}

	/**
	 * Takes over the enrollment data the previous step handed on.
	 */
	protected void prepareView() {
		// Arguments must be set. A missing "ENROLL_DATA" key makes getSerializable return null,
		// which leaves enrollRequestData null.
		enrollRequestData = (EnrollRequestData) getArguments().getSerializable("ENROLL_DATA");
	}

	protected Bundle getRequestBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ENROLL_DATA", enrollRequestData);
		return bundle;
	}

	/**
	 * Same as the callback form, with no retry action.
	 */
	boolean handleRequestError(Throwable error, RequestResult result) {
		return handleRequestErrorWithCallback(error, result, null);
	}

	/**
	 * True when the call failed (and the failure is shown, with a retry when one is given).
	 */
	boolean handleRequestErrorWithCallback(Throwable error, RequestResult result, Callback retry) {
		// A thrown error or a missing result counts as an internal failure: it is logged and shown
		// with a generic message.
		if (error != null || result == null) {
			AppUtils.logError(tag, "Error while sending a registration request", error);
			showErrorRes(R.string.internal_error);
		} else if (AppUtils.handleRequestError(getHostActivity(), result)) {
			return true;
		} else if (!result.mSuccess) {
			// With a retry callback, the message is shown together with that action; otherwise it
			// is shown as a plain error.
			if (retry == null) {
				showRequestError(result);
			} else {
				showMessage(getErrorMessage(result), retry);
			}
		} else {
			// Only a result the shared handler left alone and that has mSuccess set returns false,
			// which lets the caller continue.
			return false;
		}
		return true;
	}

	/**
	 * Signs the newly registered user in.
	 */
	protected void signIn(String password, boolean saveOnlineId, ErrorListener listener) {
		// sendSignInKeyRequest reads the online id from FisApplication, so the new user's id is
		// stored there first.
		FisApplication.getInstance().saveOnlineId(enrollRequestData.UserId);
		sendSignInKeyRequest(password, saveOnlineId, listener);
	}
}
