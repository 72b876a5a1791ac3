/*
 * Single-method callback through which a failed operation passes its ErrorInfo.
 */
package com.zenrador.util;

import com.zenrador.data.ErrorInfo;

/**
 * Told when a step fails, with the failure's details.
 */
public interface ErrorListener {
	void onError(ErrorInfo errorInfo);
}
