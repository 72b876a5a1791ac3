/*
 * Plain holder of a question's text and its answer.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A security question with the member's answer.
 */
public class SecureQuestion implements Serializable {
	public String Content;
	public String Answer;
}
