/*
 * Maps an int array to text, but the array is never read and every call returns the same result.
 */
package com.zenrador.util;

/**
 * Stands in for the decoder of AppConfig's two int-array constants.
 */
public class TextDecoder {

	/**
	 * Deliberately decodes nothing: the project does not decode these arrays, and nothing reads
	 * the two values, so an empty string is returned for any input.
	 */
	public static String decode(int[] codes) {
		return "";
	}
}
