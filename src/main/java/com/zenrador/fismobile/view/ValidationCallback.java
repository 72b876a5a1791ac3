/*
 * Receives the validation reply on the calling thread and posts a ValidationResultRunnable
 * carrying it to the registration fragment's main thread, where the result is acted on.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

/**
 * Receives the password check of a registration already started.
 */
class ValidationCallback implements RequestCallback {
	final RegisterUserFragment fragment;

	ValidationCallback(RegisterUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		fragment.runOnMainThread(new ValidationResultRunnable(this, result));
	}
}
