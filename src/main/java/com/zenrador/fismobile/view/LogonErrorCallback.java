/*
 * Retry action that builds and executes a new ValidateUserTask for the same fragment, because an
 * AsyncTask instance can be executed only once.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

/**
 * Checks the user name again.
 */
class LogonErrorCallback implements Callback {
	final ValidateUserTask task;

	LogonErrorCallback(ValidateUserTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		new ValidateUserTask(task.fragment).execute();
	}
}
