/*
 * One class serves both the list call and the add call, chosen only by whether a provider was
 * given.
 */
package com.zenrador.transport;

import com.zenrador.data.PayProvider;

/**
 * Without a provider: loads the member's pay providers (a JSON array). With one: adds it.
 */
public class PayProviderRequest extends Request {
	private final PayProvider provider;

	public PayProviderRequest() {
		this(null);
	}

	public PayProviderRequest(PayProvider provider) {
		this.provider = provider;
	}

	@Override
	protected String getPath() {
		// With no provider the null field is left out by Gson, so the list call posts an empty
		// object.
		return provider == null ? "providers/all" : "providers/add";
	}
}
