/*
 * Click handler that asks the profile activity to show the profile editor, passing both the
 * owner's edited profile and its original profile.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Opens the reimbursement method editor for the profile being edited; what it saves comes back in
 * the same profile.
 */
class EditReimbursementClickListener implements View.OnClickListener {
	final EditProfileBaseFragment owner;

	EditReimbursementClickListener(EditProfileBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivityAs(ProfileFragmentActivity.class).showEditProfile(owner.profile, owner.originalProfile);
	}
}
