/*
 * Drives the debit card screens through three requests sent on the shared sender fragment: the
 * card list, one card's details and a card's PIN. Every send first cancels any pending request and
 * shows progress. The matching callback hides the progress and parses the JSON reply with gson.
 * The selection index links the list to the details pane, so after a reload the same row's details
 * are fetched again if that row still exists.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.CardDetailsRequest;
import com.zenrador.transport.CardListRequest;
import com.zenrador.transport.CardPinRequest;
import com.zenrador.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hosts the debit card screens: the member's and dependants' cards (left pane), a card's details
 * and the lost/stolen report (right pane; phones have one pane).
 */
public class CardsFragmentActivity extends BaseActivity {
	/**
	 * The list row whose details were asked for last, -1 for none. A reload shows that row's
	 * details again.
	 */
	private int selection = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored activity keeps its fragments, so only a fresh start loads the list.
		if (savedInstanceState == null)
			loadCards();
	}

	/**
	 * Loads the cards; also after a card was reported or issued, to show what changed.
	 */
	public void loadCards() {
		SenderFragment sender = getSenderFragment();
		sender.cancelPending();
		showProgress();
		sender.send(new CardListRequest(), new CardListCallback(this));
	}

	/**
	 * The first load opens the list. A reload hands the cards to the list and loads the selected
	 * card's details again.
	 */
	void showCards(RequestResult rr) {
		hideProgress();
		// A true result from handleRequestError ends handling here; a reply that is merely
		// unsuccessful shows its message in a dialog.
		if (AppUtils.handleRequestError(this, rr))
			return;
		if (!rr.mSuccess) {
			showErrorDialog(AppUtils.getErrorMessage(rr));
			return;
		}
		// The reply is a JSON array of cards. It is copied into an ArrayList so it can be stored
		// as a Serializable argument.
		ArrayList<Card> cards = new ArrayList<Card>(Arrays.asList(gson.fromJson(rr.mMessage, Card[].class)));
		CardsListFragment list = (CardsListFragment) findFragment("CARDS_LIST");
		if (list == null) {
			Bundle args = new Bundle();
			args.putSerializable("CARD_LIST", cards);
			showFragmentDetailed("CARDS_LIST", args, true, true, true);
		} else {
			// The arguments are updated too, so a recreated list fragment rebuilds from the new
			// cards.
			list.getArguments().putSerializable("CARD_LIST", cards);
			list.setCards(cards);
			// Example: selection 2 with three cards reloads the third card's details. With only
			// two cards, or with selection -1, no details are requested.
			if (selection >= 0 && selection < cards.size())
				loadCardDetails(cards.get(selection), selection);
		}
	}

	public void loadCardDetails(Card card, int position) {
		// Recorded before sending, so even a failed details request leaves this row as the one to
		// reload.
		selection = position;
		SenderFragment sender = getSenderFragment();
		sender.cancelPending();
		showProgress();
		sender.send(new CardDetailsRequest(card), new CardDetailsCallback(this, card));
	}

	void showCardDetails(Card card, RequestResult rr) {
		hideProgress();
		if (AppUtils.handleRequestError(this, rr))
			return;
		if (!rr.mSuccess) {
			showErrorDialog(AppUtils.getErrorMessage(rr));
			return;
		}
		Bundle args = new Bundle();
		args.putSerializable("CARD", card);
		args.putSerializable("CARD_DETAILS", gson.fromJson(rr.mMessage, CardDetails.class));
		popFragment("CARDS_LIST");
		showFragmentDetailed("CARD_DETAILS", args, true, false, true);
	}

	public void showMarkStolen(Card card, CardDetails cardDetails) {
		Bundle args = new Bundle();
		args.putSerializable("CARD", card);
		args.putSerializable("CARD_DETAILS", cardDetails);
		showFragmentDetailed("MARK_STOLEN", args, true, false, true);
	}

	/**
	 * Loads the card's PIN image; PinCallback shows it.
	 */
	public void showPin(Card card) {
		SenderFragment sender = getSenderFragment();
		sender.cancelPending();
		showProgress();
		sender.send(new CardPinRequest(card), new PinCallback(this));
	}

	@Override
	protected BaseFragment createFragment(String name, Bundle args, boolean reshow) {
		// Unknown tags yield null.
		if ("CARDS_LIST".equals(name))
			return instantiateFragment(name, CardsListFragment.class, args);
		if ("CARD_DETAILS".equals(name))
			return instantiateFragment(name, CardDetailsFragment.class, args);
		if ("MARK_STOLEN".equals(name))
			return instantiateFragment(name, MarkStolenFragment.class, args);
		return null;
	}

	@Override
	protected int getContainerId(Fragment fragment) {
		// The list stays in the primary frame; the other screens use the detail frame.
		return fragment instanceof CardsListFragment ? LayoutResolver.getPrimaryFrameId() : super.getContainerId(fragment);
	}
}
