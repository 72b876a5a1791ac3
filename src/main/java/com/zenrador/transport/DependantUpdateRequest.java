/*
 * Extends ProfileRequest rather than Request directly; its one field is the edited
 * DependantDetails.
 */
package com.zenrador.transport;

import com.zenrador.data.DependantDetails;

/**
 * Saves a dependant's phone and addresses.
 */
public class DependantUpdateRequest extends ProfileRequest {
	private final DependantDetails dependant;

	public DependantUpdateRequest(DependantDetails dependant) {
		this.dependant = dependant;
	}

	@Override
	protected String getPath() {
		return "profile/dependant/update";
	}
}
