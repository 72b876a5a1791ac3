/*
 * Checked exception whose message is the server's text about the refused code.
 */
package com.zenrador.exception;

/**
 * The server refused the one-time code.
 */
public class InvalidTokenException extends Exception {
	public InvalidTokenException(String message) {
		super(message);
	}
}
