/*
 * Handles the password step of sign-in. The sign-in button and the password field's editor action
 * get listeners that hold this fragment. submitPassword validates the text and sends a sign-in key
 * request with this fragment as the ErrorListener. Failures from onError, or thrown while sending,
 * hide the progress indicator and put a message in errorView, which showErrorText fades in and
 * hideError hides.
 */
package com.zenrador.fismobile.view;

import android.annotation.TargetApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.ErrorInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.ErrorListener;
import com.tasc_wealthcare.fismobile.R;

public class PasswordSignInFragment extends SecureTokenFragment implements ErrorListener {

  private EditText passwordField;

  @Override
  protected int getLayoutId() {
    return LayoutResolver.getSigninKeyLayout();
  }

  @TargetApi(15)
  @Override
  protected void onViewCreated(final View view, final LayoutInflater inflater) {
    view.findViewById(R.id.btn_key_signin).setOnClickListener(new SignInClickListener(this));

    this.passwordField = (EditText) view.findViewById(R.id.et_password);
    if (AppConfig.testMode) {
      this.passwordField.setText(AppConfig.userName);
    }

    this.passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
    // errorView is an inherited field; assigning it here gives hideError and showErrorText their
    // target, and hideError tolerates it still being null.
    this.errorView = (TextView) view.findViewById(R.id.signin_key_incorrect_password);
  }

  final void submitPassword() {
    this.getHostActivity().hideKeyboard();
    this.showProgress();
    CharSequence chars = passwordField.getText();
    assert (chars != null);
    String password = chars.toString();
    // The emptiness check uses the trimmed text, so a password of only spaces is rejected, but the
    // untrimmed password is what gets sent.
    if (TextUtils.isEmpty(password.trim())) {
      this.showMessageRes(R.string.enter_non_empty_password);
      this.hideProgress();
    }
    else {      
      try {
        // The host activity's login-cancelled flag travels with the request; any exception here,
        // including one from the activity lookup, ends in the internal-error message rather than
        // propagating.
        sendSignInKeyRequest(
            password,
            this.getActivityAs(SecureLogonFragmentActivity.class).isLoginCancelled(),
            this);
      }
      catch (Exception e) {
        AppUtils.logError(tag, "Error while sending SignInKeyRequest", e);
        hideProgress();
        showInternalError();
      }
    }
  }

  @Override
  public void onError(final ErrorInfo errorInfo) {
    this.hideProgress();
    this.showErrorText(AppUtils.getErrorMessage(errorInfo.mThrowable));
  }

  @Override
  protected void hideError() {
    if (this.errorView != null) {
      // Tablets keep the error's space in the layout with INVISIBLE; other devices collapse it
      // with GONE.
      this.errorView.setVisibility(FisApplication.isTablet() ? View.INVISIBLE : View.GONE);
    }
  }

  public void showErrorText(final String message) {
    this.getHostActivity().hideKeyboard();
    // The message is parsed as HTML, so markup in error text is rendered rather than shown
    // literally.
    errorView.setText(Html.fromHtml(message));

    // The fade-in runs only when the view was not already visible, so a second error just replaces
    // the text without re-animating.
    if (this.errorView.getVisibility() != View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.fadein);
      assert (animation != null);
      this.errorView.startAnimation(animation);
      this.errorView.setVisibility(View.VISIBLE);
    }
  }
}
