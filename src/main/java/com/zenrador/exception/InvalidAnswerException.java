/*
 * Checked exception for a refused answer that keeps the HTTP status. The server's text is the
 * exception message, which getResponseMessage returns unchanged.
 */
package com.zenrador.exception;

/**
 * The server refused the answers (or the password) given; it keeps the HTTP status and the text.
 */
public class InvalidAnswerException extends Exception {
	private final int responseCode;

	public InvalidAnswerException(int responseCode, String responseMessage) {
		super(responseMessage);
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return getMessage();
	}
}
