/*
 * Binds Card objects to list rows that show status, cardholder name, masked last digits and a
 * yes/no dependant flag, and attaches a CardItemClickListener to each row carrying the adapter,
 * position and card. On tablets the row at selectedPosition is highlighted and the other rows get
 * the odd-row background without a marker; on phones every row is transparent.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Card;
import com.zenrador.fismobile.BaseListAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

class CardsAdapter extends BaseListAdapter<Card> {
	final CardsListFragment fragment;

	public CardsAdapter(CardsListFragment fragment, Activity parent, List data) {
		super(parent, data, R.layout.cards_item, R.layout.cards_item_tablet);
		this.fragment = fragment;
	}

	@Override
	public void setSelectedPosition(int selection) {
		// Tablets redraw at once so the highlight moves to the new row. Phones draw no highlight,
		// so they need no refresh here.
		super.setSelectedPosition(selection);
		if (!FisApplication.isPhone())
			notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(layoutId, null);

		TextView state = (TextView) convertView.findViewById(R.id.state);
		TextView name = (TextView) convertView.findViewById(R.id.cardholder);
		TextView num = (TextView) convertView.findViewById(R.id.cardNum);
		TextView is_dependant = (TextView) convertView.findViewById(R.id.isDependant);

		Card item = getItem(position);

		state.setText(AppUtils.getCardStatusText(item.CardStatusCode));
		name.setText(AppUtils.formatFullName(item.FirstName, item.MiddleInitial, item.LastName));
		num.setText(item.getFormattedCardLast4Digits());

		if (item.isDependant())
			is_dependant.setText(R.string.YES);
		else
			is_dependant.setText(R.string.NO);

		if (FisApplication.isPhone())
			convertView.setBackgroundColor(Color.TRANSPARENT);
		else if (position == selectedPosition)
			highlightRow(convertView);
		else {
			convertView.setBackgroundResource(R.color.listview_item_odd_bg);
			setSelectionMarker(convertView, false);
		}
		// Set on every bind because convertView may be recycled from another position; the new
		// listener replaces the stale one for that position.
		convertView.setOnClickListener(new CardItemClickListener(this, position, item));
		return convertView;
	}
}
