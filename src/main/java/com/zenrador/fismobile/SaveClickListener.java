/*
 * validate returns 0 when the provider is complete and otherwise a message resource id, which is
 * shown instead of sending. The fragment itself is the request's callback, so it receives the
 * result.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.PayProvider;
import com.zenrador.transport.PayProviderRequest;

/**
 * Checks the new provider's required fields, then sends it.
 */
class SaveClickListener implements View.OnClickListener {
	final AddProviderFragment fragment;

	SaveClickListener(AddProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PayProvider provider = fragment.buildProvider();
		int error = fragment.validate(provider);
		if (error != 0) {
			fragment.showMessageRes(error);
		} else {
			fragment.showProgress();
			fragment.sendRequest(new PayProviderRequest(provider), fragment);
		}
	}
}
