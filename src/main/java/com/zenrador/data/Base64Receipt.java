/*
 * Plain holder of a receipt's Base64 content, file format and name.
 */
package com.zenrador.data;

/**
 * A receipt file as the server sends it.
 */
public class Base64Receipt {
	public String Base64;
	public String FileFormat;
	public String FileName;
}
