/*
 * Plain public fields filled step by step; Java serialization of the object succeeds only if its
 * SecureLogonActionType and SecureQuestion values are serializable too.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SecureQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * What the registration steps collect, handed from step to step; the preview step sends it to
 * enrol the new account (the server checks the password against the account created first).
 */
public class EnrollRequestData implements Serializable {
	public String password;
	public String UserId;
	public String Email;
	public String FirstName;
	public String LastName;
	public SecureLogonActionType secureLogonActionType;
	public List<SecureQuestion> Questions;
}
