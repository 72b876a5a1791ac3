package com.zenrador.transport;

import com.zenrador.data.communication.CreateUserRequest;

import java.io.IOException;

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

	/**
	 * The refusal's reply (a ServerResponse) goes as the message.
	 */
	@Override
	protected Throwable toException(int status, String body) {
		return new IOException(body);
	}
}
