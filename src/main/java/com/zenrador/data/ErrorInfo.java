/*
 * Immutable pair of a failure cause and its message; toString returns the message so it can be
 * shown directly.
 */
package com.zenrador.data;

/**
 * Why a call failed: the exception (an IOException, or the one the request made of the server's
 * reply) and the text to show.
 */
public class ErrorInfo {
	public final Throwable mThrowable;
	public final String mErrorMessage;

	public ErrorInfo(Throwable throwable, String errorMessage) {
		mThrowable = throwable;
		mErrorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return mErrorMessage;
	}
}
