/*
 * Final review screen for a new claim, before it is sent. Submit shows the certification dialog;
 * accepting it leads to submitClaim, which sends an AddClaimRequest built from claimJson. The
 * reply arrives in onRequestResult and is handled on the main thread by ClaimPreviewResultTask.
 * showAbandonDialog asks for a yes/no confirmation before the claim is dropped.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.AddClaimRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class ClaimPreviewFragment extends BaseClaimFragment implements RequestCallback {
	public static final String TAG = ClaimPreviewFragment.class.getSimpleName();
	ButtonedDialog abandonDialog;
	ButtonedDialog certificationDialog;

	final void showCertificationDialog() {
		certificationDialog = new ButtonedDialog(getHostActivity());
		// The dialog cannot be dismissed by cancelling, so the user must press accept or decline.
		certificationDialog.setCancelable(false);
		certificationDialog.setOkButton(getString(R.string.accept), new CertificationAcceptListener(this));
		certificationDialog.setCancelButton(getString(R.string.decline), new CertificationDeclineListener(this));
		certificationDialog.setTitle(getString(R.string.certification));
		ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
		// With no template or no text, the dialog shows an empty message rather than failing.
		String certificationText = (claimTemplate != null) ? claimTemplate.getCertificationText() : null;
		certificationDialog.setMessage(Html.fromHtml(certificationText != null ? certificationText : ""));
		certificationDialog.show();
	}

	final void showAbandonDialog() {
		abandonDialog = new ButtonedDialog(getHostActivity());
		// Not cancelable, so only YES or NO closes it.
		abandonDialog.setCancelable(false);
		abandonDialog.setOkButton(getString(R.string.YES), new AbandonConfirmListener(this));
		abandonDialog.setCancelButton(getString(R.string.NO), new AbandonCancelListener(this));
		abandonDialog.setMessage(getString(R.string.abandon_dlg_message));
		abandonDialog.show();
	}

	final void submitClaim() {
		// With no claim JSON there is nothing to send, so an internal error is shown and no
		// request is made.
		if (claimJson == null) {
			AppUtils.logError(TAG, "on submit: Claim == null");
			showInternalError();
		}
		else {
			try {
				showProgress();
				// Progress is shown before sending and is hidden by the result task or by the
				// catch below.
				sendRequest(new AddClaimRequest(claimJson), this);
			}
			catch (Exception e) {
				AppUtils.logException(TAG, "Error while executing AddClaimRequestExecutor", e);
				showInternalError();
				hideProgress();
			}
		}
	}

	@Override
	protected boolean isSubmitEnabled() {
		return true;
	}

	@Override
	protected void setupButtons(View parent) {
		Button submitButton = (Button) parent.findViewById(R.id.submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.submit_cap);
		submitButton.setOnClickListener(new ClaimPreviewSubmitListener(this));
	}

	@Override
	public String getTitle() {
		// Expense claims get the reimbursement title; every other type, or a missing type, gets
		// the claim preview title.
		return ActivityType.TYPE_EXPENSES == getArguments().getSerializable("CLAIM_TYPE_CODE") ?
				getString(R.string.reimb_preview) : getString(R.string.claim_preview_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onRequestResult(RequestResult result) {
		runOnMainThread(new ClaimPreviewResultTask(this, result));
	}
}
