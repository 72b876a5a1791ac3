/*
 * Shows an existing claim and lets the user attach a receipt photo to it, taken with the camera or
 * picked from the gallery. showPhotoDialog picks a fresh file path and opens the chooser.
 * handleActivityResult turns the returned image into a base64 string and passes it to addPicture,
 * which builds an upload request and sends it through the sender fragment. The reply arrives in
 * onRequestResult and is handled on the main thread by ClaimDetailsResultTask, which reads and
 * replaces claimJson and originalClaimJson. A camera result relies on photoPath, so
 * showPhotoDialog must have run first.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.AccountInfoRequest;
import com.zenrador.transport.ClaimReceiptRequest;
import com.zenrador.transport.Request;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimDetailsFragment extends BaseClaimFragment implements RequestCallback {
	public static final String TAG = ClaimDetailsFragment.class.getSimpleName();
	/**
	 * Claim JSON as last received; the upload branch for negative claim keys reads its identifiers
	 * from it, and receiptsChanged compares the server's reply against it.
	 */
	String originalClaimJson;
	/**
	 * Written by showPhotoDialog and read by handleActivityResult when the camera result carries
	 * no usable thumbnail.
	 */
	private String photoPath;
	private Dialog photoDialog;

	boolean receiptsChanged(String claim, String originalClaim) {
		try {
			Claim firstClaim = new Claim();
			firstClaim.fill(claim);
			Claim secondClaim = new Claim();
			secondClaim.fill(originalClaim);

			// True only when the receipt counts differ and the new claim has at least one receipt.
			// For example, 2 receipts against 1 gives true, 1 against 1 gives false, and 0 against
			// 1 gives false. A parse failure also gives false.
			return firstClaim.getReceipts().size() != secondClaim.getReceipts().size() &&
					!firstClaim.getReceipts().isEmpty();

		}
		catch (Exception e) {
			AppUtils.logException(TAG, "Error while parsing the claim", e);
		}
		return false;
	}

	final void showPhotoDialog() {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		// A new path is made on every call, so each camera capture writes to its own file.
		photoPath = AppUtils.createPicturePath();
		// request codes: 170 - picture from the camera, 160 - picture from the disk
		photoDialog = UiUtils.createChoosePhotoDialog(getHostActivity(),
				170, photoPath, 160);
		photoDialog.show();
	}

	private void addPicture(String base64) throws JSONException {
		if (claim == null) {
			showInternalError();
			AppUtils.logError(TAG, "Error while adding the picture: Claim is null");
			hideProgress();
			return;
		}
		int claimKey = claim.getClaimKey();
		String pictureJson = Receipt.createBase64Json(base64).toString();
		if (!TextUtils.isEmpty(pictureJson)) {
			Request request = null;
			SenderFragment senderFragment = getSender();

			// A negative key means the claim cannot be addressed by key, so the receipt is
			// attached through an AccountInfoRequest built from transaction fields in the original
			// JSON.
			if (claimKey < 0) {
				JSONObject claimJo = new JSONObject(originalClaimJson);
				String seqNumber = claimJo.optString("SeqNumber");
				if (seqNumber.length() == 0){
					seqNumber = claimJo.optString("ExternalSeqNumber");
				}
				
				String transactionId = claimJo.optString("TransactionId");
				String settlementDate = claimJo.optString("SettlementDate");
				// All three values must be non-empty; otherwise request stays null and the branch
				// below reports an internal error.
				if (seqNumber.length() != 0 && transactionId.length() != 0 && settlementDate.length() != 0)
					request = new AccountInfoRequest(seqNumber, transactionId, settlementDate, pictureJson);
			} else {
				request = new ClaimReceiptRequest(claimKey, pictureJson);
			}

			if (request == null) {
				if (senderFragment != null) {
					senderFragment.cancelPending();
				}
				showInternalError();
				hideProgress();
				return;
			}

			if (senderFragment != null) {
				// Any earlier pending request is cancelled first, so only this upload's result
				// reaches onRequestResult.
				senderFragment.cancelPending();
				showProgress();
				senderFragment.send(request, this);
			} else {
				AppUtils.logError(TAG, "Can not get sender fragment");
				hideProgress();
			}
		}
		else {
			showInternalError();
			hideProgress();
		}
	}

	@Override
	protected int getLayoutId() {
		return FisApplication.isPhone() ?
				R.layout.claim_details_activity : R.layout.claim_details_activity_tablet;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainLayout = super.onCreateView(inflater, container, savedInstanceState);
		TextView headerTextView = (TextView) mainLayout.findViewById(R.id.preview_group_header);
		if (headerTextView != null) {
			headerTextView.setText(R.string.claim_details_cap);
		}
		// The argument must be present, because trim on a missing (null) value would throw.
		originalClaimJson = getArguments().getString("CLAIM_ORIGINAL").trim();
		return mainLayout;
	}

	void handleActivityResult(int requestCode, Intent data) {
		if ((requestCode == 170) ||
				(requestCode == 160)) {
			Bitmap bitmap = null;
			try {
				if (requestCode == 170) {
					// The camera thumbnail in the "data" extra is used when present and scaling
					// succeeds. Otherwise fromPath is true and the full image is read from
					// photoPath. Short-circuit evaluation means bitmap is assigned only when the
					// extra exists.
					boolean fromPath = data == null || data.getExtras() == null || data.getExtras().getParcelable("data") == null ||
							(bitmap = AppUtils.scaleBitmap((Bitmap) data.getExtras().getParcelable("data"))) == null;
					if (fromPath) {
						Uri fileUri = Uri.parse(photoPath);
						File file = new File(new URI(fileUri.toString()));
						// A missing capture file throws, which lands in the catch below as an
						// internal error.
						if (!file.isFile()) {
							throw new FileNotFoundException(file.getAbsolutePath());
						}
						bitmap = AppUtils.loadBitmap(fileUri, getHostActivity());
					}
				}
				else {
					Uri photoUri = data.getData();
					bitmap = AppUtils.loadBitmap(photoUri, getHostActivity());
				}
				String pictureJson = AppUtils.encodeBase64(bitmap);
				if (!TextUtils.isEmpty(pictureJson)) {
					addPicture(pictureJson);
				}
				else {
					showInternalError();
				}
			}
			catch (Exception e) {
				showInternalError();
				AppUtils.logException(TAG, "Error while saving receipt", e);
				hideProgress();
			}
		}
		else {
			// Any other request code only clears the progress indicator.
			hideProgress();
		}
	}

    @Override
    protected ReceiptAddListener createReceiptAddListener()
    {
		ReceiptAddListener tb_listener = null;
		// Without permission for action 2 the listener is null.
		if (FisApplication.getInstance().isActionAllowed(2))
			tb_listener = new ClaimDetailsReceiptListener(this);
		return tb_listener;
    }

	@Override
	protected void setupButtons(View parent) {
		View submitButtonView = parent.findViewById(R.id.submit);
		// The details screen never submits, so the shared submit button is hidden.
		submitButtonView.setVisibility(View.GONE);
	}

	@Override
	public String getTitle() {
		return getString(R.string.claim_details_cap);
	}

	@Override
	public void onRequestResult(RequestResult result) {
		// The callback can arrive off the main thread, so the UI work is posted as a task.
		runOnMainThread(new ClaimDetailsResultTask(this, result));
	}
}
