/*
 * Chooses the editor from the topmost fragment. The dependant screen is checked first and opens
 * its editor with the "DEPENDANT_INFO" argument. The member profile opens the base info editor
 * with "PROFILE". With any other fragment on top, the click does nothing.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.DependantDetails;
import com.zenrador.data.ProfileItem;

/**
 * The action bar's edit button: edits the dependant shown, else the member's contact details and
 * addresses.
 */
class EditButtonClickListener implements View.OnClickListener {
	final ProfileFragmentActivity activity;

	EditButtonClickListener(ProfileFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isTopFragment("DependentProfileFragment"))
			activity.showEditDependant((DependantDetails) activity.findFragment("DependentProfileFragment")
				.getArguments().getSerializable("DEPENDANT_INFO"));
		else if (activity.isTopFragment("ProfileFragment"))
			activity.showEditBaseInfo((ProfileItem) activity.findFragment("ProfileFragment").getArguments()
				.getSerializable("PROFILE"));
	}
}
