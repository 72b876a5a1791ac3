/*
 * Main-thread outcome of the password request, reached through PasswordLogonCallback. It reads the
 * fragment, the save flag and the error listener from that handler. It then either drops the
 * result, prompts for registration, reports the error or starts the session.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrador.data.OnlineIdList;
import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;

/**
 * A right password starts the session from the reply, keeps the online id when asked to, and
 * opens the home screen in place of the sign-in; a refusal goes to the error listener, except an
 * unfinished registration, which offers to finish it.
 */
class PasswordLogonResultRunnable implements Runnable {
	final PasswordLogonCallback handler;
	final RequestResult result;

	PasswordLogonResultRunnable(PasswordLogonCallback handler, RequestResult result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		SecureLogonBaseFragment fragment = handler.fragment;
		Activity activity = fragment.getActivity();
		// A detached fragment, or a result already handled by handleRequestError, only clears
		// progress.
		if (activity == null || AppUtils.handleRequestError(fragment.getHostActivity(), result)) {
			fragment.hideProgress();
		} else if (!result.mSuccess) {
			// 12046: the online id's registration was started and not finished.
			if (activity instanceof SecureLogonFragmentActivity && ServerResponse.from(result.mMessage).Id == 12046) {
				fragment.hideProgress();
				((SecureLogonFragmentActivity) activity).showRegistrationRequired(FisApplication.getInstance().getOnlineId());
			} else {
				// Every other refusal goes to the listener with mErrorInfo, as does any refusal
				// while the activity is not a SecureLogonFragmentActivity.
				handler.listener.onError(result.mErrorInfo);
			}
		} else {
			// The session is started from the reply first. The online id saved below is read from
			// the application only after that.
			FisApplication.getInstance().startSession(result.mMessage);
			if (handler.saveOnlineId) {
				String onlineId = FisApplication.getInstance().getOnlineId();
				OnlineIdList ids = fragment.getHostActivity().getOnlineIdList();
				// An id already in the list is not added twice. The whole list is then written as
				// Gson JSON under "user_ud" in the private "user_preferences" file.
				if (!ids.mIdList.contains(onlineId)) {
					ids.mIdList.add(onlineId);
					// apply writes the preferences asynchronously, so starting the next activity
					// is not held up by disk access.
					activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
							.putString("user_ud", AppUtils.getGson().toJson(ids)).apply();
				}
			}
			fragment.hideProgress();
			activity.startActivity(new Intent(activity, MainActivity.class));
			// Finishing after starting MainActivity takes the sign-in activity off the back stack.
			activity.finish();
		}
	}
}
