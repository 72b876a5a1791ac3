/*
 * Immutable holder of a row's label and its value, both strings.
 */
package com.zenrador.data;

/**
 * One label/value row of a details list.
 */
public class KeyValuePair {
	public final String mKey;
	public final String mValue;

	public KeyValuePair(String key, String value) {
		mKey = key;
		mValue = value;
	}
}
