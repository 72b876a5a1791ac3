/*
 * Each constant carries its fixed server code; fromInt turns a code back into its constant.
 */
package com.zenrador.data;

/**
 * The next sign-in step the server asks for, by its ActionName code.
 */
public enum SecureLogonActionType {
	QUESTIONS(1), OOB_SMS(2), OTP_EMAIL(3), KBA(4), BLOCK(6);

	private final int code;

	SecureLogonActionType(int code) {
		this.code = code;
	}

	/**
	 * Null for a code that names no step (such as 5, which lets the user go on as is).
	 */
	public static SecureLogonActionType fromInt(int code) {
		// Linear scan of the five constants; the codes are distinct, so at most one matches.
		for (SecureLogonActionType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
