/*
 * Retries user creation by running a new CreateUserTask for the same fragment, with a request the
 * fragment builds again.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * Sends the create-user call again.
 */
class CreateUserErrorCallback implements Callback {
	final CreateUserTask task;

	CreateUserErrorCallback(CreateUserTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		new CreateUserTask(task.fragment).execute(task.fragment.buildCreateUserRequest());
	}
}
