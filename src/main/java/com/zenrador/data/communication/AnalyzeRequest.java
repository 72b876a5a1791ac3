/*
 * Body object whose field names are the server's keys; coordinates travel as strings.
 */
package com.zenrador.data.communication;

/**
 * Device data sent with a registration for the server's risk analysis: where the device is (when
 * known), its id, and whether the call is part of a registration.
 */
public class AnalyzeRequest {
	public String Latitude;
	public String Longitude;
	public String DeviceId;
	public boolean IsRegistration;
	/**
	 * The constructor leaves this at 0; any other value must be set directly.
	 */
	public int EventType;

	public AnalyzeRequest(String latitude, String longitude, String deviceId, boolean isRegistration) {
		Latitude = latitude;
		Longitude = longitude;
		DeviceId = deviceId;
		IsRegistration = isRegistration;
	}
}
