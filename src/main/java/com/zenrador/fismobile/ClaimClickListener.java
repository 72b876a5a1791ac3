/*
 * Click handler for one list row, holding the adapter, position and claim captured when the
 * listener was created, so each tap acts on those fixed values.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.Claim;
import com.zenrador.fismobile.view.ClaimsBaseActivity;

/**
 * A claim row: marks it selected and opens the claim's details.
 */
class ClaimClickListener implements View.OnClickListener {
	final ClaimsAdapter adapter;
	final int position;
	final Claim claim;

	ClaimClickListener(ClaimsAdapter adapter, int position, Claim claim) {
		this.adapter = adapter;
		this.position = position;
		this.claim = claim;
	}

	@Override
	public void onClick(View v) {
		adapter.setSelection(position);
		adapter.notifyDataSetChanged();
		// The label is read from the adapter's labels by the same position, so that list must stay
		// index-aligned with the rows.
		adapter.host.getActivityAs(ClaimsBaseActivity.class).openClaimDetails(claim, adapter.labels.get(position));
	}
}
