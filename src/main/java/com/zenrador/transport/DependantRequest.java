/*
 * Holds the whole Dependant as its one field, set in the constructor.
 */
package com.zenrador.transport;

import com.zenrador.data.Dependant;

/**
 * Loads a dependant's details; the reply is a DependantDetails object.
 */
public class DependantRequest extends Request {
	private final Dependant dependant;

	public DependantRequest(Dependant dependant) {
		this.dependant = dependant;
	}

	@Override
	protected String getPath() {
		return "profile/dependant";
	}
}
