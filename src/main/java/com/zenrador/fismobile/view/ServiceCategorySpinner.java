/*
 * Wraps DialogSpinner so that every selection change also updates the form's
 * serviceCategorySelection, which the category click listener passes back when the picker is
 * reopened.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.widget.TextView;

import com.zenrador.fismobile.DialogSpinner;

/**
 * The claim form's service category picker; the chosen index goes to the form.
 */
class ServiceCategorySpinner extends DialogSpinner {
	final AddClaimFragment fragment;

	ServiceCategorySpinner(AddClaimFragment fragment, Context context, TextView button, String title) {
		super(context, button, title);
		this.fragment = fragment;
	}

	@Override
	public void setSelection(int position) {
		// The superclass runs first, so the stored index follows the spinner's own update.
		super.setSelection(position);
		fragment.serviceCategorySelection = position;
	}
}
