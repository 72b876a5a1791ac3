package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ClearSavedIdClickListener implements View.OnClickListener
{
	final ClearSavedIdFragment fragment;

	ClearSavedIdClickListener(ClearSavedIdFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// After clearing, a toast is shown and the app is restarted through fragment.getActivity().
		FisApplication.getInstance().clearSavedId();
		fragment.getHostActivity().showToast(R.string.id_successfully_removed);
		AppUtils.goToLogon(fragment.getActivity());
	}
}
