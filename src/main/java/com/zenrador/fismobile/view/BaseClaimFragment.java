/*
 * Builds a claim screen from the JSON string in the fragment arguments. The JSON is parsed into a
 * Claim, its preview rows are inflated into the details container, and its receipts are handed to
 * the receipts view. onCreateView inflates the layout before updateViews runs, because updateViews
 * looks up views inside it, and only then calls setupButtons. Subclasses choose the layout,
 * whether receipts are local, and how receipts are added, through the overridable hooks.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.Claim;
import com.zenrador.data.KeyValuePair;
import com.tasc_wealthcare.fismobile.R;

import org.json.JSONException;

/**
 * Shows the claim of the "CLAIM" argument: its rows (Claim.getPreviewFields) and its receipts.
 * Subclasses set up the button under them.
 */
public abstract class BaseClaimFragment extends BaseFragment {
	Claim claim;
	String claimJson;
	private View contentView;

	protected int getLayoutId() {
		return pickResource(R.layout.claim_details_activity, R.layout.claim_details_activity_tablet);
	}

	/**
	 * True while the claim is still to be submitted; its receipts are then pictures on the device.
	 */
	protected boolean isSubmitEnabled() {
		return false;
	}

	/** Who adds receipts to the claim; null when none can be added here. */
	protected ReceiptAddListener createReceiptAddListener() {
		return null;
	}

	protected abstract void setupButtons(View parent);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(getLayoutId(), null);
		claimJson = getArguments().getString("CLAIM");
		updateViews();
		setupButtons(contentView);
		return contentView;
	}

	/**
	 * Shows claimJson again.
	 */
	final void updateViews() {
		// A fresh Claim is built on every call, so after claimJson changes the screen is rebuilt
		// from scratch rather than merged.
		claim = new Claim();
		try {
			claim.fill(claimJson, isSubmitEnabled());
		} catch (JSONException e) {
			// On a parse error the return comes before the rows are cleared, so the rows and
			// receipts shown before stay on screen.
			showInternalError();
			return;
		}
		ViewGroup rows = (ViewGroup) contentView.findViewById(R.id.details_container);
		// Cleared first so that repeated updates do not stack duplicate rows.
		rows.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (KeyValuePair field : claim.getPreviewFields(getActivity())) {
			rows.addView(createKeyValueView(inflater, field));
		}
		MultiLineReceiptsView receiptsView = (MultiLineReceiptsView) contentView.findViewById(R.id.photo_container);
		receiptsView.setReceipts(claim.getReceipts());
		receiptsView.setReceiptAddListener(createReceiptAddListener());
		receiptsView.setReceiptClickListener(new ReceiptClickListener(this));
	}
}
