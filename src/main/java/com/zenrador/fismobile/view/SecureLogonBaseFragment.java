/*
 * Shared base for sign-in and registration screens. onCreateView inflates getLayoutId, attaches
 * the submit listener when the layout has a submit view, and then passes the view to
 * onViewCreated. Subclasses bind errorView there so that showError writes into the layout. Submit
 * clicks reach onSubmit only through onSubmitClicked.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.LogonRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.ErrorListener;
import com.tasc_wealthcare.fismobile.R;

/**
 * Base of the sign-in and registration steps: inflates the step's layout, wires its submit button,
 * shows errors in the step's error view, and sends the password that ends a sign-in.
 */
public abstract class SecureLogonBaseFragment extends BaseFragment {
	/**
	 * Null until a subclass binds it. hideError and showError both check for null.
	 */
	protected TextView errorView;

	protected abstract int getLayoutId();

	/**
	 * Binds the step's views; the layout is inflated already.
	 */
	protected void onViewCreated(View view, LayoutInflater inflater) {
	}

	protected void onSubmit() {
	}

	/**
	 * The submit button. Ignored while a call is pending.
	 */
	protected void onSubmitClicked() {
		// When isActivityReady is false, the click is dropped, not queued.
		if (isActivityReady()) {
			onSubmit();
		}
	}

	protected void confirmCancel() {
	}

	public void prefillEmail() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		View submit = view.findViewById(R.id.submit);
		if (submit != null) {
			// Wired before onViewCreated, so a subclass can still relabel or hide the button
			// there.
			submit.setOnClickListener(new SubmitStepListener(this));
		}
		onViewCreated(view, inflater);
		return view;
	}

	protected void hideError() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	/**
	 * In the step's error view (HTML), or as a toast where the step has none.
	 */
	@Override
	public void showError(String message) {
		if (errorView == null) {
			super.showError(message);
		} else {
			// The text is parsed with Html.fromHtml, so markup in a server or resource message is
			// rendered rather than shown as tags.
			errorView.setText(Html.fromHtml(message));
			errorView.setVisibility(View.VISIBLE);
		}
	}

	void showErrorRes(int messageRes) {
		showError(getString(messageRes));
	}

	String getErrorMessage(RequestResult result) {
		return AppUtils.getErrorMessage(result);
	}

	void showRequestError(RequestResult result) {
		showError(getErrorMessage(result));
	}

	protected void onRequestError(RequestResult result) {
		showRequestError(result);
	}

	/**
	 * The last sign-in step: the online id's password (and whether to keep the id on this device).
	 * On success the session starts and the home screen opens; a refusal goes to the listener.
	 */
	protected void sendSignInKeyRequest(String password, boolean saveOnlineId, ErrorListener listener) {
		// The id is read from FisApplication, so a caller must store it there first, as
		// RegisterStepFragment.signIn does. The third argument is always false on this path.
		LogonRequest request = new LogonRequest(FisApplication.getInstance().getOnlineId(),
				AppUtils.getDeviceId(getActivity()), false);
		request.Password = password;
		request.SaveOnlineId = saveOnlineId;
		// PasswordLogonCallback receives saveOnlineId and the listener along with this fragment.
		sendRequest(request, new PasswordLogonCallback(this, saveOnlineId, listener));
	}
}
