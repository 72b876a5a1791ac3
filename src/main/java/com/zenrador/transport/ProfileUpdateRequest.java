/*
 * Posts the given profile under the key profile to the update call and, being a ProfileRequest,
 * parses the reply into the same profile map.
 */
package com.zenrador.transport;

import com.zenrador.data.ProfileItem;

/**
 * Saves the profile's contact details and addresses.
 */
public class ProfileUpdateRequest extends ProfileRequest {
	private final ProfileItem profile;

	public ProfileUpdateRequest(ProfileItem profile) {
		this.profile = profile;
	}

	@Override
	protected String getPath() {
		return "profile/update";
	}
}
