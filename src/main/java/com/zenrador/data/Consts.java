package com.zenrador.data;

import java.util.regex.Pattern;

/**
 * Patterns shared by the registration checks and the alert details.
 */
public class Consts {

	/** Whole text holds at least one upper-case letter. */
	public static final Pattern UPPERCASE = Pattern.compile(".*[A-Z].*", Pattern.DOTALL);

	/** Whole text holds at least one lower-case letter. */
	public static final Pattern LOWERCASE = Pattern.compile(".*[a-z].*", Pattern.DOTALL);

	/** Whole text holds at least one digit. */
	public static final Pattern NUMBER = Pattern.compile(".*[0-9].*", Pattern.DOTALL);

	/** Letters and digits only. */
	public static final Pattern ALPHANUMERIC = Pattern.compile("[A-Za-z0-9]+");

	/** An HTML tag, found anywhere in the text. */
	public static final Pattern TAGS = Pattern.compile("<[^>]+>");
}
