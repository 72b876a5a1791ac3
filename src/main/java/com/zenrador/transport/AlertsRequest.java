/*
 * Carries no parameters; the path alone selects the call.
 */
package com.zenrador.transport;

/**
 * Loads the member's alerts; the reply is a JSON array of AlertInfo.
 */
public class AlertsRequest extends Request {

	@Override
	protected String getPath() {
		return "alerts/list";
	}
}
