/*
 * Handles the reply to the request that sends the one-time code. On the main thread it hides
 * progress and stops if the fragment is detached or the shared error handler took the reply.
 * Otherwise a success opens code entry with the reply's message, the user info and the action
 * type, and a failure is shown on the method screen.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;

/**
 * Once the one-time code is on its way, opens the code screen; the reply says where it went.
 */
class SecureLogonCallback implements RequestCallback {
	final ConfirmationMethodFragment fragment;
	final SecureLogonActionType actionType;

	SecureLogonCallback(ConfirmationMethodFragment fragment, SecureLogonActionType actionType) {
		this.fragment = fragment;
		this.actionType = actionType;
	}

	@Override
	public void onRequestResult(final RequestResult result) {
		fragment.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				fragment.hideProgress();
				// A detached fragment has no activity in which to open the next screen, so the
				// reply is dropped.
				if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
					return;
				}
				if (result.mSuccess) {
					fragment.getActivityAs(SecureLogonFragmentActivity.class)
							.showEnterConfirmation(result.mMessage, fragment.userInfo, actionType, null);
				} else {
					fragment.showRequestError(result);
				}
			}
		});
	}
}
