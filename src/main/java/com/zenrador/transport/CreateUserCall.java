/*
 * The CreateUserRequest is kept transient and returned whole from getBody, so it is what gets
 * sent, not this object's fields.
 */
package com.zenrador.transport;

import com.zenrador.data.communication.CreateUserRequest;

/**
 * Creates the online account; the reply is a CreateUserResponse.
 */
public class CreateUserCall extends Request {
	private final transient CreateUserRequest request;

	public CreateUserCall(CreateUserRequest request) {
		this.request = request;
	}

	@Override
	protected String getPath() {
		return "users/create";
	}

	@Override
	protected Object getBody() {
		return request;
	}
}
