/*
 * Base for secure-logon screens that send a token request for the stored online id and show retry
 * dialogs. Sending shows progress and goes through the host's sender; if the request cannot be
 * built or sent, progress is hidden and an internal error is shown. Cancelling is handed to the
 * host SecureLogonFragmentActivity.
 */
package com.zenrador.fismobile.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.SendTokenRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

public abstract class SecureTokenFragment extends SecureLogonBaseFragment {
    /**
     * Holds the callback from the latest sendSecureOptToken call; it is the same object passed to
     * sendRequest.
     */
    private RequestCallback responseHandler;

    @Override
    public String getTitle() {
        return getString(R.string.we_do_not_recognize_your_device);
    }

    @Override
    protected void confirmCancel() {
        // The call is skipped when getActivityAs returns null, i.e. when the fragment is detached.
        final SecureLogonFragmentActivity activity = getActivityAs(SecureLogonFragmentActivity.class);
        if (activity != null) {
            activity.confirmCancelLogin();
        }
    }

    protected void sendSecureOptToken(final SecureLogonActionType type, final RequestCallback callback, final String extra) {
        final String onlineId = FisApplication.getInstance().getOnlineId();
        // With an empty online id nothing is sent: the keyboard is hidden, a message asks for an
        // id, and progress is hidden.
        if (!TextUtils.isEmpty(onlineId)) {
            showProgress();
            try {
                this.responseHandler = callback;
                sendRequest(new SendTokenRequest(onlineId, type, extra), responseHandler);
            } catch (final Exception e) {
                AppUtils.logError(tag, "Error while sending SecureOptTokenRequest", e);
                hideProgress();
                showInternalError();
            }
        } else {
            getHostActivity().hideKeyboard();
            showMessageRes(R.string.enter_non_empty_id);
            hideProgress();
        }

    }

    protected void showRetryDialog(final String text, final Callback retry) {
        // The text is always parsed as HTML. Cancelling calls confirmCancel, which asks the host
        // to confirm cancelling the login.
        final ButtonedDialog dialog = UiUtils.createMessageDialog(getActivity(), Html.fromHtml(text));
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                confirmCancel();
            }
        });
        // Retry runs the given callback.
        dialog.setOkButton(getString(R.string.retry_cap), retry);
        dialog.show();
    }

}
