/*
 * getAdditionalInfo ignores the reply body and returns the constructor's fileKey, boxed as an
 * Integer.
 */
package com.zenrador.transport;

/**
 * Loads an expense's receipt file as a Base64Receipt; the file key comes back in
 * mAdditionalInfo so the caller can match the reply.
 */
public class ExpenseFileKeyRequest extends Request {
	private final int fileKey;

	public ExpenseFileKeyRequest(int fileKey) {
		this.fileKey = fileKey;
	}

	@Override
	protected String getPath() {
		return "expenses/file";
	}

	@Override
	protected Object getAdditionalInfo(String body) {
		return fileKey;
	}
}
