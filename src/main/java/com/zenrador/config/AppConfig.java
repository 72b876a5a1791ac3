/*
 * Holds process-wide settings as static fields, so any class can read or change them without an
 * instance. The server address, session token and user name start empty, and the three boolean
 * switches start false. Two constant strings are produced once, when the class loads, by passing
 * int arrays to TextDecoder.decode. filterModes lists four filter names.
 */
package com.zenrador.config;

import com.zenrador.util.TextDecoder;

public class AppConfig {

	public static String	serverUrl								= "";
	public static String	sessionToken						= "";
	public static String	userName								= "";

	/**
	 * Computed during class initialization, so an exception from TextDecoder.decode would surface
	 * as a class initialization error on first use of AppConfig.
	 */
	public static final String	encryptedValueOne	=
			TextDecoder.decode(new int[] { 70, 87, 48, 90, 76, 100, 81, 46, 88, 69,
				80, 75, 67, 80, 104, 119, 82, 85, 97, 94, 80, 97, 99, 49, 48, 78,
				85, 61, 49, 92, 46, 55, 38, 67, 103, 49, 35, 75, 97, 86, 49, 100,
				87, 91, 50, 91, 49, 87, 117, 90, 78, 42, 66, 40, 86, 58, 103, 49,
				97, 105, 58, 56, 114, 87, 76, 41, 93, 63, 81, 58, 83, 113, 104,
				97, 91, 107, 107, 47, 79, 48, 69, 106, 112, 74, 74, 56, 119, 60,
				56, 119, 73, 96, 56, 57, 70, 96, 81, 45, 47, 80, 73, 73, 65, 72,
				72, 51, 66, 111, 92, 47, 87, 50, 67, 83, 80, 85, 104, 70, 96, 120	});

	public static final String	encryptedValueTwo	=
			TextDecoder.decode(new int[] { 70, 59, 69, 88, 76, 112, 70, 86, 88,
				107, 57, 111, 67, 60, 50, 99, 82, 46, 44, 112, 80, 55, 91, 92,
				45, 54, 64, 57, 110, 110, 90, 104, 82, 54, 92, 68, 91, 67, 112,
				70, 55, 45, 59, 83, 107, 108, 92, 47, 59, 44, 81, 111, 88, 47,
				85, 60, 102, 49, 42, 67, 105, 119, 111, 90, 76, 113, 110, 77,
				109, 47, 101, 86, 72, 111, 110, 91, 110, 52, 45, 98, 66, 82,
				54, 63, 97, 118, 89, 46, 59, 99, 107, 59, 98, 103, 114, 110,
				46, 60, 44, 85, 106, 106, 109, 106, 95, 57, 115, 52, 74, 84, 71,
				73, 45, 42, 51, 64, 63, 111, 90, 60	});

	public static final String[] filterModes = new String[] { "all","current",
		"future","previous" };
	public static boolean debugEnabled = false;
	public static boolean testMode = false;
	public static boolean loggingEnabled = false;
}
