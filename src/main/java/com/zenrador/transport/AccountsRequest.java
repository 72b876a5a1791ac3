/*
 * The filter string is the only field; it is stored as given and not checked here.
 */
package com.zenrador.transport;

/**
 * Loads the member's accounts of one plan period (one of AppConfig.filterModes): a JSON array like
 * the sign-in reply's "Accounts".
 */
public class AccountsRequest extends Request {
	private final String Filter;

	public AccountsRequest(String filter) {
		Filter = filter;
	}

	@Override
	protected String getPath() {
		return "accounts/list";
	}
}
