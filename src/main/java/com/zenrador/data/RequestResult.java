/*
 * Mutable result filled field by field; mAdditionalInfo is untyped, so readers cast it to what the
 * request stored.
 */
package com.zenrador.data;

/**
 * The outcome of one server call. mMessage is the raw reply body (also on failure, when the server
 * sent one), mErrorInfo is set on failure and mAdditionalInfo holds what the request itself took
 * out of a successful reply.
 */
public class RequestResult {
	public boolean mSuccess;
	public String mMessage;
	public ErrorInfo mErrorInfo;
	public Object mAdditionalInfo;
}
