/*
 * Plain holder of the contact fields; this class does not split the ";" lists.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * Where a one-time code can go. Phone and MobileNum may each hold several numbers separated by
 * ";".
 */
public class UserInfo implements Serializable {
	public String Phone;
	public String MobileNum;
	public String Email;
}
