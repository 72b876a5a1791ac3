/*
 * Its one method takes the finished RequestResult; any view work inside it has to move to the UI
 * thread.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

/**
 * Receives the result of a request sent through SenderFragment. It is called on the sending
 * thread, not on the UI thread.
 */
public interface RequestCallback {
	void onRequestResult(RequestResult result);
}
