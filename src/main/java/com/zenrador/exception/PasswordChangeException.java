/*
 * Checked exception that carries the server's text when a password change must come before signing
 * in.
 */
package com.zenrador.exception;

/**
 * The member must change the password before signing in.
 */
public class PasswordChangeException extends Exception {
	public PasswordChangeException(String message) {
		super(message);
	}
}
