/*
 * Shows the card list passed in the "CARD_LIST" argument. When that list is null or empty it shows
 * an error layout instead and never creates an adapter. An optional "SELECTION" argument picks the
 * row highlighted at first. setCards applies new data at once on tablets. On phones, or before an
 * adapter exists, it keeps the data in cards and sets pendingRefresh, and onStart applies it on
 * phones once the adapter exists.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrador.data.Card;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

/**
 * Fragment containing the list of cards.
 */
public class CardsListFragment extends BaseFragment {

	private CardsAdapter adapter;
	private List<Card> cards;
	private boolean pendingRefresh = false;
	private ViewGroup rootView;

	/**
	 * Negative positions mean no selection and are ignored; -1 is the default when no SELECTION
	 * argument was given. Exceptions from the adapter are logged rather than thrown.
	 */
	private void applySelection(int selection) {
		if (selection >= 0)
			try {
				adapter.setSelectedPosition(selection);
			} catch (Exception e) {
				AppUtils.logError(tag, "Error while setting selection", e);
			}
	}

	@Override
	public String getTitle() {
		return getString(R.string.cards_cap);
	}

	/**
	 * Initialize the fragment's UI, and return it.
	 *
	 * @return UI.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		showTabletLogo = true;

		rootView = (ViewGroup) inflater.inflate(R.layout.cards_fragment, null);
		assert (rootView != null);

		rootView.setBackgroundResource(FisApplication.isPhone() ? R.drawable.common_gradient_bg_with_logo
				: R.drawable.common_gradient_bg_with_logo_tablet);

		List<Card> cardList = (List<Card>) getArguments().getSerializable("CARD_LIST");

		View fullLayout = rootView.findViewById(R.id.full_layout);
		ListView listView = (ListView) rootView.findViewById(R.id.list_view);
		View errorLayout = rootView.findViewById(R.id.error_layout);

		if (cardList == null || cardList.isEmpty()) {
			errorLayout.setVisibility(View.VISIBLE);
			fullLayout.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.GONE);
			fullLayout.setVisibility(View.VISIBLE);
			listView.addHeaderView(inflater.inflate(R.layout.cards_listview_header, null));
			adapter = new CardsAdapter(this, getActivity(), cardList);
			listView.setAdapter(adapter);
			if (!FisApplication.isPhone()) {
				((LinearLayout.LayoutParams)listView.getLayoutParams()).rightMargin = (int) -UiUtils.toPixels(getActivity(), 1);
				fullLayout.bringToFront();
			}
		}

		applySelection(getArguments().getInt("SELECTION", -1));
		return rootView;
	}

	public void setCards(List<Card> data) {
		cards = data;
		if (adapter == null || FisApplication.isPhone()) {
			pendingRefresh = true;
		} else {
			adapter.setItems(data);
			// Re-applying the stored position makes the tablet adapter refresh its highlight for
			// the new items.
			applySelection(adapter.getSelectedPosition());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (FisApplication.isPhone()) {
			rootView.findViewById(R.id.verticalDivider).setVisibility(View.GONE);
		} else {
			// Hides the frame border that AccountsFragment shows on tablets in its onResume.
			getActivity().findViewById(R.id.frame_border).setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if(pendingRefresh && adapter!=null && FisApplication.isPhone()){
			adapter.setItems(cards);
			adapter.notifyDataSetChanged();
			pendingRefresh = false;
		}
	}
}
