/*
 * Runs the secure sign-in flow as a sequence of fragments chosen by string tag. The show methods
 * pass a tag and a Bundle to navigate, and the createFragment override maps each tag to a fragment
 * class and decides whether the home button is shown. onCreate classifies the device as phone or
 * tablet before calling super.onCreate, because getThemeId reads that setting. Leaving the flow
 * goes through a confirmation dialog that sets loginCancelled and finishes the activity. The
 * registration-required dialog instead starts RegisterFragmentActivity and finishes this one.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.util.AppStartup;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.io.Serializable;

public class SecureLogonFragmentActivity extends BaseFragmentActivity {
	private LogonResponseData logonResponse;

	/**
	 * Holds the listener built by the latest showRegistrationRequired call; each call replaces it.
	 */
	private OkClickListener okListener;

	/**
	 * Sets loginCancelled before finish, so isLoginCancelled reports true once the user confirms
	 * leaving.
	 */
	private class CancelLoginListener implements ConfirmDialog.OnConfirmListener {
		public void onConfirm(ConfirmDialog dialog) {
			setLoginCancelled(true);
			finish();
		}
	}

	/**
	 * Divides the long side of the display by the short side in pixels, so orientation doesn't
	 * matter: 1280x800 gives 1.6 and counts as long, while 1024x768 gives about 1.33 and does not.
	 */
	private boolean isLongScreen() {
		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int w, h;

		w = metrics.widthPixels;
		h = metrics.heightPixels;

		double ratio = (double) Math.max(w, h) / (double) Math.min(w, h);
		return ratio > 1.38;
	}

	@Override
	protected int getContentLayout() {
		return LayoutResolver.getRegisterBaseLayout();
	}

	/**
	 * From API 13 the answer comes from the R.bool.isTablet resource; older devices fall back to
	 * an estimate from pixel size and density.
	 */
	protected boolean isTablet() {
		if (android.os.Build.VERSION.SDK_INT >= 13) {
			return getResources().getBoolean(R.bool.isTablet);
		} else {
			// pre 13: estimate the screen size from the display metrics

			Display display = getWindowManager().getDefaultDisplay();

			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			int w, h;

			w = metrics.widthPixels;
			h = metrics.heightPixels;

			// A display counts as small only when both sides are under these limits; for example
			// 800x480 returns false here without computing a diagonal.
			if (Math.max(h, w) < 1020 && Math.min(h, w) < 580)
				return false;

			// screen diagonal in inches
			int densityDpi = metrics.densityDpi;
			// Pixels divided by dots per inch give inches per side: 1024x600 at 160 dpi gives 6.4
			// and 3.75, a diagonal of about 7.4, so it counts as a tablet.
			double x = (double) w / densityDpi;
			double y = (double) h / densityDpi;

			return Math.sqrt(x * x + y * y) >= 5.5;
		}
	}

	public void showMainLogon() {
		navigate("MAIN_LOGON", null, true);
	}

	public void showPassword() {
		navigate("PASSWORD", new Bundle(), true);
	}

	void confirmCancelLogin() {
		showConfirmDialog(R.string.cancel_login_alert, new CancelLoginListener());
	}

	private boolean loginCancelled = false;

	public boolean isLoginCancelled() {
		return loginCancelled;
	}

	@Override
	protected boolean isHomeEnabled(){
		return false;

	}

	/**
	 * Clears the in-transition flag first, so only the confirmation-code tag leaves it set. A tag
	 * not listed here leaves fragment null and null is returned, while the home button is still
	 * hidden.
	 */
	@Override
	protected BaseFragment createFragment(final String tag, Bundle args, boolean back) {
		setInTransition(false);

		BaseFragment fragment = null;

		if (tag.equals("MAIN_LOGON")) {
			fragment = instantiateFragment("MAIN_LOGON", SignInFragment.class, args);
		} else if (tag.equals("QUESTIONS")) {
			fragment = instantiateFragment("QUESTIONS", SecurityQuestionFragment.class, args);
		} else if (tag.equals("PASSWORD")) {
			fragment = instantiateFragment("QUESTIONS", PasswordSignInFragment.class, args);
		} else if (tag.equals("SELECT_CONFIRMATION_FRAGMENT")) {
			fragment = instantiateFragment("SELECT_CONFIRMATION_FRAGMENT",
					ConfirmationMethodFragment.class, args);

		} else if (tag.equals("ENTER_CONFIRMATION_FRAGMENT ")) {
			setInTransition(true);
			fragment = instantiateFragment("ENTER_CONFIRMATION_FRAGMENT ",
					ConfirmationCodeFragment.class, args);

		} else if (tag.equals("KBA_QUESTIONS")) {
			fragment = instantiateFragment("KBA_QUESTIONS",
					KbaQuestionsFragment.class, args);

		}

		if (tag.equals("MAIN_LOGON")
				|| tag.equals("PASSWORD")) {
			getHomeHelper().showHomeButton();
		} else {
			getHomeHelper().hideHomeButton();
		}

		return fragment;
	}

	public void showQuestions(Bundle args) {
		navigate("QUESTIONS", args, true);
	}

	public void setLogonResponse(LogonResponseData logonResponse) {
		this.logonResponse = logonResponse;
	}

	public void showSelectConfirmation(Serializable userInfo, SecureLogonActionType actionType) {
		Bundle args = new Bundle();
		// The assert runs only when assertions are enabled; a null actionType fails on name() in
		// either case.
		assert actionType != null;
		args.putString("OOB_ACTION", actionType.name());
		args.putSerializable("USER_INFO", userInfo);
		navigate("SELECT_CONFIRMATION_FRAGMENT", args, true);
	}

	public void showEnterConfirmation(String contact, Serializable userInfo,
									  SecureLogonActionType actionType, String encodedAuthToken) {
		Bundle args = new Bundle();
		// The contact goes under TOKEN and the encoded auth token under ADDITIONAL_INFO. The
		// action key here is ACTION, not the OOB_ACTION key that showSelectConfirmation uses.
		args.putString("TOKEN", contact);
		args.putString("ACTION", actionType.name());
		args.putString("ADDITIONAL_INFO", encodedAuthToken);
		args.putSerializable("USER_INFO", userInfo);
		navigate("ENTER_CONFIRMATION_FRAGMENT ", args, true);
	}

	public void showKbaQuestions(Bundle args) {
		navigate("KBA_QUESTIONS", args, true);
	}

	@Override
	protected void onFinishCleanup() {
	}

	@Override
	protected int getContainerId(Fragment fragment) {
		return LayoutResolver.getPrimaryFrameId();
	}

	public void setLoginCancelled(boolean loginCancelled) {
		this.loginCancelled = loginCancelled;
	}

	/**
	 * Cancelling the dialog only dismisses it; pressing OK dismisses it and calls openRegister
	 * with the given online id.
	 */
	public void showRegistrationRequired(String onlineId) {
		ConfirmDialog dialog = UiUtils
				.createMessageDialog(
						SecureLogonFragmentActivity.this,
						getString(R.string.please_finish_registration));

		dialog.setTitle(getString(R.string.please_finish_registration_title));
		dialog.setCancelListener(new DialogDismissListener());
		okListener = new OkClickListener(
				onlineId);
		dialog.setOkButton(getString(R.string.btn_ok),
				okListener);

		dialog.show();
	}

	/**
	 * The online id is put only when it is neither null nor empty. finish() runs right after
	 * startActivity, so this sign-in screen does not stay under the registration screen.
	 */
	void openRegister(String onlineId){
		Context context = FisApplication.getAppContext();
		Intent i = new Intent(context, RegisterFragmentActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(onlineId))
			i.putExtra("ONLINE_ID", onlineId);
		startActivity(i);
		this.finish();
	}

	private class DialogDismissListener implements ConfirmDialog.OnConfirmListener {
		@Override
		public void onConfirm(ConfirmDialog dialog) {
			dialog.dismiss();
		}
	}

	private class OkClickListener implements ConfirmDialog.OnConfirmListener {
		private String onlineId;

		public OkClickListener(String onlineIdArg) {
			onlineId = onlineIdArg;
		}
		@Override
		public void onConfirm(ConfirmDialog dialog) {
			dialog.dismiss();
			openRegister(onlineId);
		}
	}

	@Override
	public void showAlert(String text) {
		ConfirmDialog dialog = UiUtils.createCallbackDialog(this, text, new AlertOkListener());
		dialog.show();
	}

	private class AlertOkListener implements ConfirmDialog.OnConfirmListener {
		@Override
		public void onConfirm(ConfirmDialog dialog) {
			dialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		if (!isBackHandled()) {
			Fragment mainFragment = findFragment("MAIN_LOGON");
			// Back sends the task to the background only when findFragment returns the sign-in
			// fragment and isVisible() holds; every other case asks before cancelling.
			if (mainFragment != null && mainFragment.isVisible()) {
				// The task goes to the background and the activity also finishes, so returning to
				// the app does not resume this instance.
				moveTaskToBack(true);
				finish();
			} else {
				confirmCancelLogin();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The device class is settled before super.onCreate, since getThemeId reads
		// FisApplication.isPhone(). The long-screen flag is updated only on tablets.
		AppStartup.init();

		boolean isTablet = isTablet();
		if (isTablet) {
			FisApplication.setLongScreen(isLongScreen());
		}
		FisApplication.setPhone(!isTablet);

		super.onCreate(savedInstanceState);

		resizeFrame();

		View leftFrame = findViewById(R.id.frame_left);
		// scrollView is set only when the left frame exists and is a ScrollView; otherwise it
		// keeps its earlier value.
		if (leftFrame != null && leftFrame instanceof ScrollView) {
			scrollView = (ScrollView) leftFrame;
		}

		// The sign-in fragment is added only on a fresh start, not when the activity is recreated
		// with saved state.
		if (savedInstanceState == null) {
			showMainLogon();
		}
	}

	@Override
	protected void onResume() {
		SharedPreferences prefs = getSharedPreferences("SCREEN_PREFERENCES", 0);
		// When SCREEN_OFF is set, every key in SCREEN_PREFERENCES is removed, not only that flag.
		// apply() writes asynchronously, and all of this happens before super.onResume.
		if (prefs.getBoolean("SCREEN_OFF", false)) {

			//clear the flag now
			prefs.edit().clear().apply();
		}
		super.onResume();
	}

	@Override 
	protected int getThemeId(){
		if (FisApplication.isPhone()) {
			return R.style.FIS_Theme_SignIn; //handset
		}
		  //tablet
		return R.style.FIS_Theme_SignIn_Tablet; 

	}
}
