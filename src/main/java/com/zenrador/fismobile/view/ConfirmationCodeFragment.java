/*
 * Collects a confirmation code the user received and submits it, with the stored online id, as an
 * out-of-band authentication request. onViewCreated reads the action type and an optional code
 * from the fragment arguments. onSubmit trims and URL-encodes the entered code, then
 * sendOobAuthRequest checks the id and the code and hands the request to the base class with a
 * response handler. An invalid-token failure shows a code-specific message, and other failures go
 * to the base handler.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.exception.InvalidTokenException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.OobAuthRequest;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ConfirmationCodeFragment extends SecureTokenFragment {

	SecureLogonActionType actionType;
	private EditText codeEditText;
	private OobAuthResponseHandler responseHandler;

	private void sendOobAuthRequest(String token) {
		String login = FisApplication.getInstance().getOnlineId();

		// The online id and the encoded code must both be non-empty. Otherwise the keyboard is
		// hidden and a message is shown instead of sending a request.
		if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(token)) {
			showProgress();
			try {
				responseHandler = new OobAuthResponseHandler(this);

				// The final flag is true only for the OOB_SMS action type.
				OobAuthRequest request = new OobAuthRequest(login, token,
						SecureLogonActionType.OOB_SMS == actionType);
				
				sendRequest(request, responseHandler);
			} catch (Exception e) {
				AppUtils.logError(tag, "Error while sending OobAuthRequest", e);
				hideProgress();
				showInternalError();
			}
		} else {
			getHostActivity().hideKeyboard();
			showMessageRes(R.string.enter_non_empty_id);
			hideProgress();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hr_login_confirmation_code;
	}

	@Override
	protected void onSubmit() {
		hideKeyboard();
		String token = AppUtils.getTextOrDefault(codeEditText, "").trim();

		try {
			// If UTF-8 encoding throws, the trimmed raw text is kept and sent. Encoding an empty
			// string leaves it empty, so the check below still catches a blank entry.
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			AppUtils.logWarning(tag, "Error while encoding the token");
		}
		
		if(TextUtils.isEmpty(token)) {
			showError(getString(R.string.enter_non_empty_confirmation_code));
		} else {
			sendOobAuthRequest(token);
		}
	}

	@Override
	protected void onViewCreated(View v, LayoutInflater inflater) {
		errorView = (TextView) v.findViewById(R.id.error_message);
		codeEditText = (EditText) v
				.findViewById(R.id.confirmation_code_edit_text);
		Bundle args = getArguments();
		// ACTION must hold the exact name of a SecureLogonActionType constant; valueOf throws on
		// any other string.
		actionType = SecureLogonActionType.valueOf(args.getString("ACTION"));
		
		v.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		String confirmationCode = args
				.getString("TOKEN");
		// Outside test mode the code field starts empty; the TOKEN argument is used only to
		// prefill it here.
		if (AppConfig.testMode) {
			if (actionType == SecureLogonActionType.OOB_SMS
					&& "200".equals(confirmationCode)) {
				codeEditText
						.setText("Debug: for OOB SMS the response always \"200\"");
			} else {
				codeEditText.setText(confirmationCode);
			}
		}
	}

	@Override
	protected void onRequestError(RequestResult result) {
		// mErrorInfo can be null, so it is checked before its throwable is inspected.
		if (result.mErrorInfo != null
				&& result.mErrorInfo.mThrowable instanceof InvalidTokenException) {
			showError(getString(R.string.code_not_valid));
		} else {
			super.onRequestError(result);
		}
	}
}
