/*
 * getAdditionalInfo ignores the reply body and returns the key given to the constructor, boxed as
 * an Integer.
 */
package com.zenrador.transport;

/**
 * Loads a stored receipt file as a Base64Receipt; the file key comes back in mAdditionalInfo so
 * the caller can match the reply.
 */
public class ClaimAttachDocumentRequest extends Request {
	private final int fileKey;

	public ClaimAttachDocumentRequest(int fileKey) {
		this.fileKey = fileKey;
	}

	@Override
	protected String getPath() {
		return "claims/document";
	}

	@Override
	protected Object getAdditionalInfo(String body) {
		return fileKey;
	}
}
