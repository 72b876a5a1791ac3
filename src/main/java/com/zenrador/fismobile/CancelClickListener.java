/*
 * Cancel on the add-provider form acts like the system back key, through the host activity's
 * onBackPressed.
 */
package com.zenrador.fismobile;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AddProviderFragment fragment;

	CancelClickListener(AddProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getHostActivity().onBackPressed();
	}
}
