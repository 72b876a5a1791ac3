/*
 * Presents a form for a lost or stolen card, reading the card and its details from the "CARD" and
 * "CARD_DETAILS" arguments; a yes/no radio choice decides what submit does. Yes sends an
 * IssueCardRequest through an IssueCallback, whose result IssueCardResultRunnable handles. No
 * sends a LostStolenRequest with this fragment as callback, and onRequestResult passes that result
 * to MarkStolenResultRunnable on the main thread. Feature 64 decides whether the yes option is
 * offered, and the submit button is enabled only for cards that report a PIN.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.IssueCardRequest;
import com.zenrador.transport.LostStolenRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

public class MarkStolenFragment extends BaseFragment implements RequestCallback {

	private ViewGroup rootView;
	private CardDetails cardDetails;
	private Card card;
	private RadioGroup radioGroup;
	/**
	 * Each submit path stores its request here, and the issue path also stores its callback; both
	 * are replaced on every submit.
	 */
	private IssueCardRequest issueRequest;
	private LostStolenRequest stolenRequest;
	private IssueCallback issueCallback;

	@Override
	public String getTitle() {
		return getString(R.string.card_info_cap);
	}

	/**
	 * Handles the submit: issues a new card or marks the card lost/stolen.
	 */
	final void submit() {
		// Does nothing once the fragment is no longer attached to a CardsFragmentActivity.
		CardsFragmentActivity activity = getActivityAs(CardsFragmentActivity.class);
		if (activity == null)
			return;

		if (radioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
			// Feature 64 is checked again at submit time. With it off, only a dialog is shown and
			// nothing is sent; the later setTitle call sets the title to issue_a_new_card.
			if (FisApplication.getInstance().isFeatureEnabled(64)) {
				/* Send Issue new card request */
				showProgress();
				issueCallback = new IssueCallback(this);
				issueRequest = new IssueCardRequest(cardDetails, card);
				sendRequest(issueRequest, issueCallback);
			} else {
				/* Application disabled issuecard service - cancel */
				new AlertDialog.Builder(getActivity()).setTitle(R.string.success).setTitle(R.string.issue_a_new_card)
					.setMessage(R.string.error_feature_cards_na)
					.setPositiveButton(R.string.btn_ok, new IssueErrorOkListener(this)).setCancelable(true).show();
			}
		} else {
			// A card already marked lost or stolen gets an informational dialog instead of a
			// second request.
			if (cardDetails.isCardLostStolen()) {
				/* show dialog and do nothing */
				new AlertDialog.Builder(getActivity()).setTitle(R.string.success).setTitle(R.string.mark_stolen)
					.setMessage("This card already lost/stolen")
					.setPositiveButton(R.string.btn_ok, new AlreadyStolenOkListener(this)).setCancelable(true).show();
			} else {
				/* Send request to make it lost/stolen */
				showProgress();
				stolenRequest = new LostStolenRequest(cardDetails);
				sendRequest(stolenRequest, this);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		rootView =
			(ViewGroup) inflater.inflate(
				pickResource(R.layout.cards_stolen_fragment, R.layout.cards_stolen_fragment_tablet), null);
		assert (rootView != null);

		card = (Card) getArguments().getSerializable("CARD");
		cardDetails = (CardDetails) getArguments().getSerializable("CARD_DETAILS");

		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		View checkBoxWrapper = rootView.findViewById(R.id.checkbox_wrapper);
		View submit = rootView.findViewById(R.id.submit);

		/* If the card does not have Pin then disable the Submit button */
		UiUtils.setEnabledWithTint(submit, card.isPinAvailable());

		((TextView) rootView.findViewById(R.id.cardNumber)).setText(String.format("xxxx-xxxx-xxxx-%s",
			cardDetails.CardLast4Digits));

		submit.setOnClickListener(new SubmitClickListener(this));

		/* Issuing a new card is only offered when the feature is enabled. */
		if (FisApplication.getInstance().isFeatureEnabled(64)) {
			checkBoxWrapper.setVisibility(View.VISIBLE);
		} else {
			// With the feature off, the yes option is hidden and disabled and no is forced on, so
			// submit always takes the lost/stolen path.
			checkBoxWrapper.setVisibility(View.GONE);
			/* Application disabled issuecard service - cancel */
			((RadioButton) rootView.findViewById(R.id.rb_no)).setChecked(true);
			((RadioButton) rootView.findViewById(R.id.rb_yes)).setChecked(false);
			((RadioButton) rootView.findViewById(R.id.rb_yes)).setEnabled(false);
		}

		UiUtils.setEnabledWithTint(submit, card.isPinAvailable());
		return rootView;
	}

	@Override
	public void onRequestResult(RequestResult rr) {
		// Posted to the main thread because the runnable hides progress and shows dialogs or
		// notices.
		runOnMainThread(new MarkStolenResultRunnable(this, rr));
	}
}
