/*
 * Base class for detail screens. onCreateView inflates the phone or tablet layout, lets the
 * subclass read its item, lets it adjust the view, and then fills the key-value rows and the
 * MultiLineReceiptsView from the subclass's lists. readExpenseArgument runs before onViewReady and
 * prepareData, so both can use the item it read. prepareData can be called again later to refresh
 * the screen.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.KeyValuePair;
import com.zenrador.data.Receipt;
import com.tasc_wealthcare.fismobile.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows an item's rows and receipts (from the subclass) with a button under them; a screen that
 * does not set the button up hides it.
 */
public abstract class DetailBaseFragment extends BaseFragment {
	private View contentView;

	protected abstract List<KeyValuePair> getExpenseDetailItems();

	protected abstract List<Receipt> getExpenseReceipts();

	/** Reads the shown item from the arguments. */
	protected abstract void readExpenseArgument();

	/**
	 * Hook that runs before the receipts are set, so a subclass can configure the view first; it
	 * does nothing by default.
	 */
	protected void configureReceiptsView(MultiLineReceiptsView receiptsView) {
	}

	/**
	 * By default this hides the submit button; a subclass that keeps the button overrides it.
	 */
	protected void onViewReady(View view) {
		hideSubmitButton(view);
	}

	protected void hideSubmitButton(View rootView) {
		rootView.findViewById(R.id.submit).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container supplies no layout params.
		contentView = inflater.inflate(pickResource(R.layout.claim_details_activity, R.layout.claim_details_activity_tablet), null);
		readExpenseArgument();
		onViewReady(contentView);
		prepareData();
		return contentView;
	}

	/**
	 * Fills the rows and the receipts.
	 */
	public void prepareData() {
		ViewGroup rows = (ViewGroup) contentView.findViewById(R.id.details_container);
		// Clearing first lets a repeated call rebuild the rows without duplicates.
		rows.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (KeyValuePair item : getExpenseDetailItems()) {
			rows.addView(createKeyValueView(inflater, item));
		}
		MultiLineReceiptsView receiptsView = (MultiLineReceiptsView) contentView.findViewById(R.id.photo_container);
		configureReceiptsView(receiptsView);
		List<Receipt> receipts = getExpenseReceipts();
		// A null receipts list is shown as an empty list, and the click listener is attached again
		// on every call.
		receiptsView.setReceipts(receipts == null ? Collections.<Receipt>emptyList() : receipts);
		receiptsView.setReceiptClickListener(new ReceiptClickListener(this));
	}
}
