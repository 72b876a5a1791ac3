/*
 * Handles a tap on one card row. The adapter marks that position as selected, then the host
 * activity loads the card's details and remembers the position so a reload can select it again.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;

/**
 * Selects the card's row and loads its details.
 */
class CardItemClickListener implements View.OnClickListener {
	final CardsAdapter adapter;
	final int position;
	final Card card;

	CardItemClickListener(CardsAdapter adapter, int position, Card card) {
		this.adapter = adapter;
		this.position = position;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		adapter.setSelectedPosition(position);
		adapter.fragment.getActivityAs(CardsFragmentActivity.class).loadCardDetails(card, position);
	}
}
