/*
 * Shows one card's details, read from the "CARD" and "CARD_DETAILS" fragment arguments, as a
 * vertical list of label/value rows with up to two action buttons. onCreateView inflates the
 * layout and calls loadDetails, which posts bindCardDetails to the main thread through a
 * LoadDetailsTask. bindCardDetails offers a PIN button when the card has a PIN and is not lost or
 * stolen. A second button either marks the card lost/stolen or, for a card already lost, issues a
 * new one. issueNewCard sends an IssueCardRequest with this fragment as callback, and
 * onRequestResult passes the outcome to CardDetailsResultRunnable on the main thread.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.KeyValuePair;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.IssueCardRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateFormatUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class CardDetailsFragment extends BaseFragment implements RequestCallback {

	private ViewGroup rootView;

	@Override
	public String getTitle() {
		return getString(R.string.card_info_cap);
	}

	/**
	 * Posts the binding of the card details to the main thread.
	 */
	public void loadDetails() {
		runOnMainThread(new LoadDetailsTask(this));
	}

	/**
	 * Add the details of the card to the view.
	 */
	final void bindCardDetails() {

		CardDetails cardDetails = (CardDetails) getArguments().getSerializable("CARD_DETAILS");
		assert (cardDetails != null);
		Card card = (Card) getArguments().getSerializable("CARD");

		ViewGroup listView = (ViewGroup) rootView.findViewById(R.id.list_view);
		// Clears earlier rows, so a repeated loadDetails rebuilds the list instead of appending a
		// second copy.
		listView.removeAllViews();
		List<KeyValuePair> detailsList = buildDetailItems(card, cardDetails);
		for (int i = 0; i < detailsList.size(); ++i) {
			LayoutInflater layoutInflater = getLayoutInflater(null);
			KeyValuePair kvp = detailsList.get(i);
			View item = createKeyValueView(layoutInflater, kvp);
			listView.addView(item);
			// A divider follows every row on tablets but is skipped after the last row on phones;
			// with eight rows, a phone gets seven dividers and a tablet gets eight.
			if (!FisApplication.isPhone() || ((i + 1) < detailsList.size())) {
				View v = new View(getActivity());
				v.setBackgroundResource(R.drawable.table_divider_hor);
				listView.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		/* Adds the view pin functionality */
		View viewPin = rootView.findViewById(R.id.view_pin);
		// The PIN button needs a card that is not marked lost or stolen and that reports a PIN;
		// otherwise it is removed from the layout.
		if (card != null && !cardDetails.isCardLostStolen() && card.isPinAvailable()) {
			viewPin.setVisibility(View.VISIBLE);
			viewPin.setOnClickListener(new PinClickListener(this, card));
		} else {
			viewPin.setVisibility(View.GONE);
		}

		((TextView) rootView.findViewById(R.id.group_header)).setText(R.string.card_info);

		/* Adds the button for marking the card lost/stolen */
		TextView markStolen = (TextView) rootView.findViewById(R.id.mark_stolen);

		// The action button is hidden only for a lost/stolen card while feature 64 is off. A lost
		// card with the feature on offers issuing a new card, and any other card offers marking it
		// lost or stolen.
		if (cardDetails.isCardLostStolen() && !FisApplication.getInstance().isFeatureEnabled(64)) {
			markStolen.setVisibility(View.GONE);
		} else {
			markStolen.setVisibility(View.VISIBLE);
			if (cardDetails.isCardLostStolen()) {
				markStolen.setText(R.string.issue_new_card);
				markStolen.setOnClickListener(new IssueNewCardClickListener(this, card, cardDetails));
			} else {
				markStolen.setText(R.string.mark_stolen);
				markStolen.setOnClickListener(new MarkStolenClickListener(this, card, cardDetails));
			}
		}

		// The shared button row collapses when neither button is visible, so no empty strip
		// remains.
		rootView.findViewById(R.id.btns_wrapper).setVisibility(
			viewPin.getVisibility() == View.VISIBLE || markStolen.getVisibility() == View.VISIBLE ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		rootView =
			(ViewGroup) inflater.inflate(
				pickResource(R.layout.cards_details_fragment, R.layout.cards_details_fragment_tablet), null);
		assert (rootView != null);

		loadDetails();
		return rootView;
	}

	/**
	 * When user wants to issue a new card.
	 */
	void issueNewCard(Card card, CardDetails cardDetails) {
		// Feature 64 gates issuing. When it is off, an alert is shown and no request is sent; the
		// later setTitle call replaces the first, so the dialog is titled issue_a_new_card.
		if (FisApplication.getInstance().isFeatureEnabled(64)) {
			// application enabled issuecard service - proceed
			showProgress();
			sendRequest(new IssueCardRequest(cardDetails, card), this);
		} else {
			/* Application disabled issuecard service - cancel */
			new AlertDialog.Builder(getActivity()).setTitle(R.string.success).setTitle(R.string.issue_a_new_card)
				.setMessage(R.string.error_feature_cards_na).setPositiveButton(R.string.btn_ok, new ErrorDialogOkListener(this))
				.setCancelable(true).show();
		}
	}

	@Override
	public void onRequestResult(RequestResult rr) {
		// Posted to the main thread because the result runnable hides progress and shows dialogs.
		runOnMainThread(new CardDetailsResultRunnable(this, rr));
	}

	/**
	 * Rows are built in display order: cardholder, masked number, status, dependant flag, then
	 * four dates. The number shows only its last four digits, so "1234" becomes
	 * "xxxx-xxxx-xxxx-1234".
	 */
	private List<KeyValuePair> buildDetailItems(Card card, CardDetails details) {
		ArrayList<KeyValuePair> detailsList = new ArrayList<KeyValuePair>();

		addKeyValue(detailsList, R.string.cardholder_name, AppUtils.formatFullName(card.FirstName, card.MiddleInitial, card.LastName));
		addKeyValue(detailsList, R.string.card_number,
			String.format("xxxx-xxxx-xxxx-%s", details.CardLast4Digits));
		addKeyValue(detailsList, R.string.status, AppUtils.getCardStatusText(details.CardStatusCode));
		addKeyValue(detailsList, R.string.is_dependant,
			card.isDependant() ? getString(R.string.YES) : getString(R.string.NO));
		addKeyValue(detailsList, R.string.activation_date, DateFormatUtils.formatDate(details.ActivationDate));
		addKeyValue(detailsList, R.string.effective_date, DateFormatUtils.formatDate(details.CardEffectiveDate));
		addKeyValue(detailsList, R.string.expiration_date, DateFormatUtils.formatDate(details.CardExpireDate));
		addKeyValue(detailsList, R.string.mailed_date, DateFormatUtils.formatDate(details.MailedDate));
		return detailsList;
	}
}
