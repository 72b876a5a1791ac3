/*
 * Holds one alert row as plain fields; mCommHistKey is also the key AlertsMarks records as read.
 */
package com.zenrador.data;

/**
 * One alert of the alert list. mCommunicationType: 0 e-mail, 1 SMS. mMessage holds an SMS text;
 * an e-mail's body is loaded by its mCommHistKey.
 */
public class AlertInfo {
	public int mCommHistKey;
	public String mDate;
	public String mSubject;
	public String mMessage;
	public int mCommunicationType;
}
