/*
 * Click handler that calls showPin on the hosting CardsFragmentActivity with the card captured at
 * construction.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;

/**
 * Loads and shows the card's PIN.
 */
class PinClickListener implements View.OnClickListener {
	final CardDetailsFragment fragment;
	final Card card;

	PinClickListener(CardDetailsFragment fragment, Card card) {
		this.fragment = fragment;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(CardsFragmentActivity.class).showPin(card);
	}
}
