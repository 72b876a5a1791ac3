/*
 * providers must be in the same order as the list rows, because the tapped position indexes into
 * it.
 */
package com.zenrador.fismobile;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.zenrador.data.PayProvider;

/**
 * The picked provider goes to the form that opened the list (KEY_TAG), as KEY_PROVIDER, and the
 * list closes.
 */
class ProviderItemClickListener implements AdapterView.OnItemClickListener {
	final SelectProviderFragment fragment;
	final PayProvider[] providers;

	ProviderItemClickListener(SelectProviderFragment fragment, PayProvider[] providers) {
		this.fragment = fragment;
		this.providers = providers;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Fragment form = fragment.getFragmentManager()
				.findFragmentByTag(fragment.getArguments().getString("KEY_TAG"));
		// If no fragment has that tag, the pick is lost, but the list still closes.
		if (form != null) {
			// Stored in the form's existing argument bundle, so the form must have been created
			// with arguments.
			form.getArguments().putSerializable("KEY_PROVIDER", providers[position]);
		}
		fragment.getHostActivity().onBackPressed();
	}
}
