/*
 * No fields: the request is fully defined by its path.
 */
package com.zenrador.transport;

/**
 * Loads the member's claims; the reply is a JSON array of claims.
 */
public class AllClaimsRequest extends Request {

	@Override
	protected String getPath() {
		return "claims/all";
	}
}
