/*
 * Save button of the profile base form: validate, then read and save.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Checks the form and saves it, or shows the first problem found.
 */
class SaveBaseInfoClickListener implements View.OnClickListener {
	final EditProfileBaseFragment owner;

	SaveBaseInfoClickListener(EditProfileBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 0 means the form passed. Any other value is a string resource id for the message shown.
		int messageRes = owner.getValidationError();
		if (messageRes == 0) {
			// The form is read after validation passes, so the save uses the values just checked.
			owner.readForm();
			owner.saveProfile();
		} else {
			owner.showMessageRes(messageRes);
		}
	}
}
