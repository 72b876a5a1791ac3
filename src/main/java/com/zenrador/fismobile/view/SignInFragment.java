/*
 * Drives the first sign-in step: it collects an online id, sends it for analysis, then routes to
 * the password, questions, registration or one-time-token flow based on the server's answer.
 * onViewCreated stores rootView and the inflater, then builds either a typed-id form or a list of
 * saved ids from the host's OnlineIdList. A tap on btn_signin goes through onClick to
 * submitOnlineId, which sends a SecureLogonAnalyzeRequest. handleLogonResult interprets the reply
 * and may call routeLogonData, which sends either a SecurityQuestionsRequest or a
 * SecureOptTokenRequest. Screen changes go through SecureLogonFragmentActivity.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.OnlineIdList;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.SecurityQuestionsRequest;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.transport.SecureLogonAnalyzeRequest;
import com.zenrador.transport.SecureOptTokenRequest;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class SignInFragment extends SecureTokenFragment implements android.view.View.OnClickListener {

    LayoutInflater inflater;
    /**
     * Set in onViewCreated before any setup method runs, because each of them searches this view
     * for its controls.
     */
    View rootView;
    /**
     * Points at an et_onlineid field found in rootView; onClick does nothing while it is null.
     */
    private android.widget.EditText onlineIdField;
    /**
     * Set only by setupSignInForm. It stays null when only the saved-id list was built, and
     * submitOnlineId then passes false.
     */
    private android.widget.CheckBox saveOnlineIdCheckBox;
    /**
     * Each of these three fields holds the handler of the latest request of its kind, and a new
     * request replaces it.
     */
    private AnalyzeResponseHandler analyzeCallback;
    private LoginResponseHandler logonCallback;
    private ActionResponseHandler actionCallback;
    private android.view.View.OnClickListener prefilledClickListener;
    private android.view.View.OnLongClickListener prefilledLongClickListener;

    /**
     * Builds the two listeners once, so every saved-id row shares the same instances.
     */
    public SignInFragment() {
        prefilledClickListener = new PrefilledClickListener(this);
        prefilledLongClickListener = new PrefilledLongClickListener(this);
    }

    /**
     * Shows the password step, the same screen handleLogonResult opens directly in the RSA case.
     */
    private void navigateToSecureLogon() {
        SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        activity.showPassword();
    }


    /**
     * Uses the online id held by FisApplication, not the text field. A null or empty id hides the
     * keyboard and progress and shows the internal-error alert. A failure while sending ends in
     * showInternalError.
     */
    final void sendLoginRequest() {
        String onlineId = com.zenrador.fismobile.FisApplication.getInstance()
                .getOnlineId();
        if (!android.text.TextUtils.isEmpty(onlineId)) {
            showProgress();
            try {
                logonCallback = new LoginResponseHandler(this);
                sendRequest(
                        new SecurityQuestionsRequest(onlineId), logonCallback);
            } catch (Exception e) {
                com.zenrador.util.AppUtils.logError(tag, "Error while sending SecurityQuestionsRequest", e);
                hideProgress();
                showInternalError();
            }
        } else {
            getHostActivity().hideKeyboard();
            hideProgress();
            String internalError = getString(
                    com.tasc_wealthcare.fismobile.R.string.internal_error);
            getHostActivity().showAlert(internalError);
        }
    }

    /**
     * Switches rootView to the typed-id form. It removes any prefilled block, appends the register
     * note view, and wires the sign-in, register and save-id controls. The id field is looked up
     * again at the end, so onlineIdField points at the first et_onlineid in rootView.
     */
    void setupSignInForm(LayoutInflater inflater) {
        ViewGroup signinForm = (ViewGroup) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin);
        View prefilledArea = rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin_prefilled);
        if (prefilledArea != null) {
            signinForm.removeView(prefilledArea);
        }
        View noteArea = com.zenrador.fismobile.view.ViewHelper.createRegisterNoteView(inflater);
        assert (noteArea != null);
        onlineIdField = (android.widget.EditText) noteArea
                .findViewById(com.tasc_wealthcare.fismobile.R.id.et_onlineid);
        signinForm.addView(noteArea);
        EditText editOnlineId = (android.widget.EditText) signinForm
                .findViewById(com.tasc_wealthcare.fismobile.R.id.et_onlineid);
        if (AppConfig.testMode) {
            editOnlineId.setText(AppConfig.serverUrl);
        }
        // Hides the soft keyboard now and tells the window to keep it hidden when the form
        // appears.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editOnlineId.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editOnlineId
                .setOnEditorActionListener(new OnlineIdEditorActionListener(this, editOnlineId));
        rootView.findViewById(com.tasc_wealthcare.fismobile.R.id.btn_signin)
                .setOnClickListener(this);
        rootView.findViewById(com.tasc_wealthcare.fismobile.R.id.btn_register)
                .setOnClickListener(new RegisterClickListener(this));
        saveOnlineIdCheckBox = (android.widget.CheckBox) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.cb_save_online_id);
        saveOnlineIdCheckBox
                .setOnCheckedChangeListener(new SaveOnlineIdCheckedListener(this));
        onlineIdField = (android.widget.EditText) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.et_onlineid);
        TextView tv = (android.widget.TextView) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.bottom_text);
        // bottom_text may be absent from the layout; when present, it is hidden for an empty
        // string and shown otherwise.
        String htmlText = getString(
                com.tasc_wealthcare.fismobile.R.string.logon_bottom_text);
        if (tv != null) {
            if (android.text.TextUtils.isEmpty(htmlText)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(htmlText);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds the saved-id layout under the signin area and one TextView per id, in list order. For
     * ids ["a", "b"], two rows are added, each using the shared click listener. Long clicks are
     * wired only in AppConfig.testMode.
     */
    private void setupPrefilledIds(LayoutInflater inflater,
                                   OnlineIdList onlineIdList) {
        ViewGroup signinArea = (ViewGroup) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin);
        assert (signinArea != null);
        View prefilledLayout = inflater
                .inflate(com.tasc_wealthcare.fismobile.R.layout.signin_prefilled_signin, null);
        assert (prefilledLayout != null);
        signinArea.addView(prefilledLayout);
        ViewGroup prefilledNamesArea = (ViewGroup) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.prefilled_users_area);
        for (String name : onlineIdList.mIdList) {
            TextView tvName = (TextView) inflater.inflate(
                    com.tasc_wealthcare.fismobile.R.layout.prefilled_user_item,
                    null);
            assert (tvName != null);
            tvName.setText(name);
            tvName.setOnClickListener(prefilledClickListener);
            prefilledNamesArea.addView(tvName);
            com.zenrador.util.AppUtils.logDebug(tag, (new StringBuilder()).append("Prefilled online id [")
                    .append(name).append("]").append("added")
                    .toString());
            if (AppConfig.testMode) {
                tvName.setOnLongClickListener(prefilledLongClickListener);
            }
        }

        rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin_use_differenr_user_id)
                .setOnClickListener(new UseDifferentIdClickListener(this, inflater));
        // May be null if the saved-id layout has no et_onlineid, which makes onClick ignore taps.
        onlineIdField = (android.widget.EditText) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.et_onlineid);
    }

    /**
     * Passes the raw result message to the questions screen under "questions" and clears progress.
     * QuestionsResultRunnable calls this on a successful result.
     */
    void showSecureQuestions(RequestResult requestResult) {
        Bundle state = new Bundle();
        state.putString("questions", requestResult.mMessage);
        SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        activity.showQuestions(state);
        hideProgress();
    }

    /**
     * Branches are checked in order, and the first match wins. A null parse gives a request error
     * and BLOCK opens the locked-account screen. Next come two ActionName 5 cases:
     * REDIRECT_COLLECT opens registration for requestOnlineId, and NONE with an existing
     * RSA-enabled user opens the password step. Any other existing user goes to routeLogonData,
     * and the rest go to the password step. ActionCode is compared ignoring case. For example,
     * ActionName 5 with ActionCode "none", an existing user and IsRSAEnabled false falls through
     * to routeLogonData.
     */
    void handleLogonResult(RequestResult requestResult, String requestOnlineId) {
        hideProgress();
        if (requestResult.mSuccess) {
            LogonResponseData logonResponseData = AppUtils.getGson().fromJson(
                    requestResult.mMessage, LogonResponseData.class);
            SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
            // The parsed response is stored on the activity before branching, even when it is
            // null.
            activity.setLogonResponse(logonResponseData);
            if (logonResponseData == null) {
                showRequestError(requestResult);
            } else if (logonResponseData.getActionType() == SecureLogonActionType.BLOCK) {
                getHostActivity().startLockedAccount(
                        getString(
                                com.tasc_wealthcare.fismobile.R.string.register_error_locked_account));
            } else if (logonResponseData.ActionName == 5
                    && "REDIRECT_COLLECT".equalsIgnoreCase(logonResponseData.ActionCode)) {
                openRegisterFor(requestOnlineId);
            } else if (logonResponseData.ActionName == 5
                    && "NONE".equalsIgnoreCase(logonResponseData.ActionCode)
                    && logonResponseData.userExists()
                    && logonResponseData.IsRSAEnabled) {
                activity.showPassword();
            } else if (logonResponseData.userExists()) {
                routeLogonData(logonResponseData);
            } else {
                navigateToSecureLogon();
            }
        } else {
            showRequestError(requestResult);
        }
    }

    /**
     * Shows progress and requests a one-time token for FisApplication's online id. The handler
     * keeps actionName, which UserInfoResultRunnable reads as owner.actionType to choose the
     * confirmation or KBA screen.
     */
    private void sendActionRequest(SecureLogonActionType actionName) {
        com.zenrador.fismobile.FisApplication app = com.zenrador.fismobile.FisApplication.getInstance();
        String onlineId = app.getOnlineId();
        actionCallback = new ActionResponseHandler(this, actionName);
        showProgress();
        sendRequest(
                new SecureOptTokenRequest(onlineId),
                actionCallback);
    }

    /**
     * A null action type ends with an error message that depends on userExists. QUESTIONS goes to
     * sendLoginRequest, and every other type, such as OTP_EMAIL, goes to sendActionRequest. BLOCK
     * never arrives here from handleLogonResult, which handles it first.
     */
    private void routeLogonData(LogonResponseData logonResponseData) {
        hideProgress();
        SecureLogonActionType actionType = logonResponseData.getActionType();
        if (actionType == null) {
            if (logonResponseData.userExists()) {
                String errorMessage = getString(R.string.user_exist_but_cant_to_login);
                showError(errorMessage);
            } else {
                String errorMessage = getString(R.string.server_error);
                showError(errorMessage);
            }
            hideProgress();
            return;
        }
        switch (actionType) {
            case QUESTIONS:
                sendLoginRequest();
                break;

            default:
                sendActionRequest(actionType);
                break;
        }
    }

    /**
     * Trims the input, so "  abc " is sent as "abc", and rejects an empty result with the
     * enter_non_empty_id dialog. A new non-empty id is saved in FisApplication before the analyze
     * request is sent with the device id. setLoginCancelled receives the save-id checkbox state,
     * or false when that checkbox was never set up.
     */
    void submitOnlineId(String onlineIdValue) {
        getHostActivity().hideKeyboard();
        hideError();
        onlineIdValue = onlineIdValue.trim();
        SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        activity.setLoginCancelled(saveOnlineIdCheckBox != null
                && saveOnlineIdCheckBox.isChecked());
        if (!TextUtils.isEmpty(onlineIdValue)
                && !FisApplication.getInstance()
                .containsOnlineId(onlineIdValue)) {
            com.zenrador.fismobile.FisApplication.getInstance().saveOnlineId(
                    onlineIdValue);
        }
        if (!android.text.TextUtils.isEmpty(onlineIdValue)) {
            String deviceId = AppUtils.getDeviceId(getActivity());
            try {
                showProgress();
                analyzeCallback = new AnalyzeResponseHandler(this,
                        onlineIdValue);
                sendRequest(
                        new SecureLogonAnalyzeRequest(onlineIdValue,
                                deviceId, false), analyzeCallback);
            } catch (Exception e) {
                com.zenrador.util.AppUtils.logError(
                        tag, "Error while sending SecureLogonAnalyzeRequest",
                        e);
                hideProgress();
                showInternalError();
            }
        } else {
            getHostActivity().hideKeyboard();
            getHostActivity().showErrorDialog(
                    com.tasc_wealthcare.fismobile.R.string.enter_non_empty_id);
        }
    }

    /**
     * Hands the requested id to the activity's register screen.
     */
    private void openRegisterFor(String userName) {
        SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        activity.openRegister(userName);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResolver.getCommonLayout();
    }

    /**
     * Stores the inflater and rootView first because the setup methods read rootView. The static
     * signin_prefilled block is removed; then an empty OnlineIdList gets the typed form and a
     * non-empty one gets the saved-id list. errorView gets LinkMovementMethod so links in the
     * error text can be tapped.
     */
    @Override
    protected void onViewCreated(View v, LayoutInflater inflater) {
        this.inflater = inflater;
        com.zenrador.data.OnlineIdList onlineIdList = getHostActivity().getOnlineIdList();
        rootView = v;
        ViewGroup signinArea = (ViewGroup) rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin);
        View prefilledArea = rootView
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin_prefilled);
        if (prefilledArea != null) {
            signinArea.removeView(prefilledArea);
        }
        if (onlineIdList.mIdList.size() == 0) {
            setupSignInForm(inflater);
        } else {
            setupPrefilledIds(inflater, onlineIdList);
        }
        errorView = (android.widget.TextView) v
                .findViewById(com.tasc_wealthcare.fismobile.R.id.signin_error);
        errorView
                .setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /**
     * Ignores taps when the host is not a SecureLogonFragmentActivity, while progress is showing,
     * or before an id field exists. This keeps a second tap during a request from sending another
     * one.
     */
    @Override
    public void onClick(View v) {
        SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        if (activity == null || activity.isProgressShowing() || onlineIdField == null)
            return;
        CharSequence onlineId = onlineIdField.getText();
        assert (onlineId != null);
        submitOnlineId(onlineId.toString());
    }
}
