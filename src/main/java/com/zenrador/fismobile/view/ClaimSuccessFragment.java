/*
 * Confirmation screen shown after a claim is submitted. On creation it starts deleting the stored
 * receipt pictures. The first time only, it shows a success dialog and, on tablets in a
 * ClaimsFragmentActivity, reopens the claims list. navigateToNext opens a new claim form and
 * carries the account type over when there is one.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.DeleteReceiptPicturesTask;
import com.tasc_wealthcare.fismobile.R;

public class ClaimSuccessFragment extends BaseClaimFragment {
	public static final String TAG = ClaimSuccessFragment.class.getSimpleName();

	final void navigateToNext() {
		String acctType = getArguments().getString("ACCOUNT_TYPE");
		// The bundle stays null when there is no account type, so openAddClaim gets no extras.
		Bundle si = null;
		if (!TextUtils.isEmpty(acctType)) {
			si = new Bundle();
			si.putString("ACCOUNT_TYPE", acctType);
		}
		getActivityAs(ClaimsBaseActivity.class).openAddClaim(si, true);
	}

	@Override
	public String getTitle() {
		return getString(R.string.success_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainLayout = super.onCreateView(inflater, container, savedInstanceState);

		// This runs on every creation, including recreation, not just the first.
		new DeleteReceiptPicturesTask().execute();

		// The flag is kept in the arguments, so a recreated fragment, for example after rotation,
		// does not show the dialog again.
		if (!getArguments().getBoolean("SUCCESS_SHOWED", false)) {
			ButtonedDialog successDialog = new ButtonedDialog(getHostActivity());
			successDialog.setCancelable(true);
			successDialog.setTitle(getString(R.string.success));
			successDialog.setMessage(getString(R.string.claim_submit_success));
			successDialog.show();
			getArguments().putBoolean("SUCCESS_SHOWED", true);

			if (!FisApplication.isPhone()) {
				ClaimsBaseActivity ca = getActivityAs(ClaimsBaseActivity.class);
				// The claims list is reopened only on tablets and only when the host is a
				// ClaimsFragmentActivity.
				if (ca != null && ca instanceof ClaimsFragmentActivity) {
					((ClaimsFragmentActivity)ca).reopenClaimsList();
				}
			}
		}

		return mainLayout;
	}

	@Override
	protected void setupButtons(View parent) {
		TextView headerTextView = (TextView) parent.findViewById(R.id.preview_group_header);
		if (headerTextView != null) {
			headerTextView.setText(R.string.success_cap);
		}

		View submitButtonView = parent.findViewById(R.id.submit);
		// The "add another claim" button exists only on phones and only for non-expense claim
		// types; in every other case it is hidden.
		if (!FisApplication.isPhone() ||
				getArguments().getSerializable("CLAIM_TYPE_CODE") == ActivityType.TYPE_EXPENSES) {
			submitButtonView.setVisibility(View.GONE);
			return;
		}
		submitButtonView.setVisibility(View.VISIBLE);
		((Button)submitButtonView).setText(R.string.add_another_claim);
		submitButtonView.setOnClickListener(new AddAnotherClaimListener(this));
	}

}
