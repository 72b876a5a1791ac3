/*
 * Opens the claim form's service category picker with the given codes. It preselects
 * serviceCategorySelection as it stands when the user taps, not when the listener was built.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.ServiceCategoryCode;

import java.util.List;

class ServiceCategoryClickListener implements View.OnClickListener {
	final AddClaimFragment fragment;
	final List<ServiceCategoryCode> codes;

	ServiceCategoryClickListener(AddClaimFragment fragment, List<ServiceCategoryCode> codes) {
		this.fragment = fragment;
		this.codes = codes;
	}

	@Override
	public void onClick(View v) {
		fragment.showServiceCategoryPicker(fragment.serviceCategoryPicker, codes, fragment.serviceCategorySelection);
	}
}
