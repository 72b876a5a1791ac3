/*
 * Posts only the account key, as FlexAccountKey; the reply array stays as text in mMessage.
 */
package com.zenrador.transport;

/**
 * Loads an account's recent transactions: a JSON array, newest first.
 */
public class TransactionsRequest extends Request {
	private final int FlexAccountKey;

	public TransactionsRequest(int flexAccountKey) {
		FlexAccountKey = flexAccountKey;
	}

	@Override
	protected String getPath() {
		return "accounts/transactions";
	}
}
