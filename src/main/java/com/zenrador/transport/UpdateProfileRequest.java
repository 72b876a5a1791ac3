/*
 * Posts the profile under the key profile to the reimbursement call; the reply is parsed into the
 * same map as in ProfileRequest.
 */
package com.zenrador.transport;

import com.zenrador.data.ProfileItem;

/**
 * Saves the profile's reimbursement method and direct-deposit bank.
 */
public class UpdateProfileRequest extends ProfileRequest {
	private final ProfileItem profile;

	public UpdateProfileRequest(ProfileItem updatedItem) {
		this.profile = updatedItem;
	}

	@Override
	protected String getPath() {
		return "profile/reimbursement";
	}
}
