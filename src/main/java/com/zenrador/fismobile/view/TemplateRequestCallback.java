/*
 * Receives the template reply on the calling thread and posts a TemplateLoadResultRunnable,
 * carrying this callback and the reply, to the owner's main thread, where the result is handled.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class TemplateRequestCallback implements RequestCallback {
	final BaseExpenseDetailsFragment owner;

	TemplateRequestCallback(BaseExpenseDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		owner.runOnMainThread(new TemplateLoadResultRunnable(this, result));
	}
}
