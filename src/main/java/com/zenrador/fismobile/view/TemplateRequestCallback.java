package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class TemplateRequestCallback implements RequestCallback {
	final ExpenseDetailsFragment owner;

	TemplateRequestCallback(ExpenseDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		owner.runOnMainThread(new TemplateLoadResultRunnable(this, result));
	}
}
