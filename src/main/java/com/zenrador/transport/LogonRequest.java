/*
 * The constructor or the caller sets the public fields directly; Password and SaveOnlineId stay
 * null and false until a caller sets them.
 */
package com.zenrador.transport;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;

/**
 * Logs an online id on. Without a password the server answers with the id's state
 * (LogonResponseData); with the password it checks it and answers with the new session, and with
 * SaveOnlineId it remembers the device for this id.
 */
public class LogonRequest extends Request {
	public String UserName;
	public String DeviceId;
	public boolean IsRegistration;
	public String Password;
	public boolean SaveOnlineId;
	/** The server refuses versions of the app it no longer serves. */
	public String AppVersion;

	public LogonRequest(String userName, String deviceId, boolean isRegistration) {
		UserName = userName;
		DeviceId = deviceId;
		IsRegistration = isRegistration;
		// The application context is used because the constructor receives none.
		Context context = FisApplication.getAppContext();
		try {
			AppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure AppVersion stays null and the request is still built.
			AppUtils.logError("LogonRequest", "No version of this package", e);
		}
	}

	@Override
	protected String getPath() {
		return "logon";
	}
}
