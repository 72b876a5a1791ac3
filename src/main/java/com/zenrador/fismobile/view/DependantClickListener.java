/*
 * Click handler for a dependant row on the profile screen. It gives the dependant and the member's
 * profile to the host ProfileFragmentActivity, which must be the host for getActivityAs.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Dependant;
import com.zenrador.data.ProfileItem;

/**
 * Loads and shows the dependant's details.
 */
class DependantClickListener implements View.OnClickListener {
	final ProfileFragment fragment;
	final Dependant dependant;
	final ProfileItem profile;

	DependantClickListener(ProfileFragment fragment, Dependant dependant, ProfileItem profile) {
		this.fragment = fragment;
		this.dependant = dependant;
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivityAs(ProfileFragmentActivity.class).loadDependantProfile(dependant, profile);
	}
}
