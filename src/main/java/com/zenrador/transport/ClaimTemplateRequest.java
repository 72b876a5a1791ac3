/*
 * The request has no fields; every call asks for the same template by its path.
 */
package com.zenrador.transport;

/**
 * Loads the claim template (claimants, account types, reimbursement methods, service categories,
 * field rules, certification text). The caller shows the progress itself.
 */
public class ClaimTemplateRequest extends Request {

	public ClaimTemplateRequest(boolean showProgress) {
	}

	@Override
	protected String getPath() {
		return "claims/template";
	}
}
