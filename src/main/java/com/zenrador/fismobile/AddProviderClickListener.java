/*
 * Passes on the list's own KEY_TAG argument, which names the form that opened the list, so the
 * new-provider form can return to that same form.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.fismobile.view.ClaimsBaseActivity;

/**
 * The provider list's add button: opens the new-provider form for the same form.
 */
class AddProviderClickListener implements View.OnClickListener {
	final SelectProviderFragment fragment;

	AddProviderClickListener(SelectProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(ClaimsBaseActivity.class).openAddPayProvider(fragment.getArguments().getString("KEY_TAG"));
	}
}
