/*
 * Screen that lets the user remove the saved login ID. The layout differs between phone and
 * tablet. The clear button is wired to ClearSavedIdClickListener on both, and the cancel button
 * gets a listener only on phones.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.tasc_wealthcare.fismobile.R;

public class ClearSavedIdFragment extends BaseFragment {
	@Override
	protected int getBackgroundRes() {
		return R.drawable.common_gradient_bg_with_logo;
	}

	@Override
	public String getTitle() {
		return getString(R.string.clear_saved_id_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainLayout = inflater.inflate(FisApplication.isPhone() ?
				R.layout.clear_saved_id : R.layout.clear_saved_id_tablet, null);

		((TextView) mainLayout.findViewById(R.id.clear_message_tv))
				.setText(Html.fromHtml(getString(R.string.clear_message)));

		mainLayout.findViewById(R.id.btn_clearsavedid).setOnClickListener(new ClearSavedIdClickListener(this));
		Button cancelButton = (Button) mainLayout.findViewById(R.id.btn_cancel);
		// On tablets the cancel button gets no listener from this code.
		if (FisApplication.isPhone()) {
			cancelButton.setOnClickListener(new ClearSavedIdCancelListener(this));
		}
		return mainLayout;
	}
}
