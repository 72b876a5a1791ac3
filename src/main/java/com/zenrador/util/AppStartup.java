/*
 * Copies an optional system property into AppConfig.serverUrl; it has to run before the first
 * Request reads that field.
 */
package com.zenrador.util;

import com.zenrador.config.AppConfig;

/**
 * Start-up settings, applied by the launcher activity before anything is sent.
 */
public class AppStartup {

	/**
	 * The server address comes from the system property "fismobile.serverUrl" (the start and the
	 * tests point it at the server stand-in); the code names no address. Without the property the
	 * current value is kept.
	 */
	public static void init() {
		String serverUrl = System.getProperty("fismobile.serverUrl");
		if (serverUrl != null) {
			AppConfig.serverUrl = serverUrl;
		}
	}
}
