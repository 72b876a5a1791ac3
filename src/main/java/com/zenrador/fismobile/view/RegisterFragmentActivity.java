/*
 * Runs the account-registration flow, with one fragment per step created by tag in createFragment
 * and placed in the register container. A fresh create opens the basic form, handing it ONLINE_ID
 * from the launching intent when that extra is present and not empty. The entered email is kept as
 * an extra on the activity's intent so any step can read it through getRegisterEmail. Back goes
 * through popBackStack and, when that reports nothing popped, asks the user to confirm cancelling.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.zenrador.fismobile.FisApplication;
import com.tasc_wealthcare.fismobile.R;

public class RegisterFragmentActivity extends BaseFragmentActivity {

	@Override
	protected int getContainerId(Fragment fragment) {
			return LayoutResolver.getRegisterContainerId();
	}
	
	@Override
	protected int getThemeId() {
		return FisApplication.isPhone()? R.style.FIS_Theme_SignIn: R.style.FIS_Theme_SignIn_Tablet;
	}
	
	void startRegistration() {
		Bundle args = null;

		if (getIntent() != null && getIntent().getExtras() != null) {
			String onlineId = getIntent().getExtras().getString("ONLINE_ID");
			if (TextUtils.isEmpty(onlineId) == false) {
				args = new Bundle();
				args.putString("ONLINE_ID", onlineId);
			}
		}
		openFragmentByName("REGISTER_BASIC_FRAGMENT", args, true);
	}
	
	@Override
	protected int getContentLayout() {
		return LayoutResolver.getRegisterLayout();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity keeps its restored fragments instead of restarting the flow.
		if (savedInstanceState == null) {
			startRegistration();
		}
		
		View view = findViewById(R.id.frame_left);
		if (view != null) {

			// frame_left becomes the inherited scrollView only when it is a ScrollView.
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}
	}
	
	public void showPreview(Bundle args) {
		// Pops back through the basic form before the preview is shown.
		popFragmentInclusive("REGISTER_BASIC_FRAGMENT");
		showFragmentDetailed("REGISTER_PREVIEW_FRAGMENT", args, true, false, true);
	}
	
	public void showEmail(Bundle args) {
		showFragmentDetailed("REGISTER_EMAIL_FRAGMENT", args, true, false, true);
	}

	public void setRegisterEmail(String email) {
		// getIntent returns the same intent on each call, so the value stored here is what
		// getRegisterEmail returns later.
		getIntent().putExtra("REGISTER_EMAIL", email);
	}

	public String getRegisterEmail() {
		return getIntent().getStringExtra("REGISTER_EMAIL");
	}
	
	@Override
	public void onBackPressed() {
		if (!popBackStack()) {
			confirmCancel();
		}
	}

	public void showQuestions(Bundle args) {
			openFragmentByName("REGISTER_QUESTIONS_FRAGMENT", args, true);
	}
	
	void showCompleted(Bundle args) {
		openFragmentByName("REGISTER_COMPLETED_FRAGMENT", args, true);
	}
	
	@Override
	protected BaseFragment createFragment(String tag, Bundle args,
			boolean addToBackStack) {
		// The transition flag is reset on every call and set only for the confirmation-code step.
		// Tags are compared exactly, case included; an unknown tag yields null.
		setInTransition(false);
		BaseFragment frag = null;
		
		if (tag.equals("REGISTER_BASIC_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_BASIC_FRAGMENT", RegisterUserFragment.class, args);
		} else if (tag.equals("REGISTER_CONFIRMATION_METHOD_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_CONFIRMATION_METHOD_FRAGMENT", RegisterConfirmationMethodFragment.class, args);
		} else if (tag.equals("REGISTER_CONFIRMATION_CODE_FRAGMENT")) {
			setInTransition(true);
			frag = instantiateFragment("REGISTER_CONFIRMATION_CODE_FRAGMENT", RegisterConfirmationCodeFragment.class, args);
		} else if (tag.equals("REGISTER_SECURE_AUTH_SETUP_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_SECURE_AUTH_SETUP_FRAGMENT", SecureAuthSetupFragment.class, args);
		} else if (tag.equals("REGISTER_QUESTIONS_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_QUESTIONS_FRAGMENT", RegisterQuestionsFragment.class, args);
		} else if (tag.equals("REGISTER_EMAIL_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_EMAIL_FRAGMENT", ChangeEmailFragment.class, args);
		} else if (tag.equals("REGISTER_PREVIEW_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_PREVIEW_FRAGMENT", RegisterPreviewFragment.class, args);
		} else if (tag.equals("REGISTER_COMPLETED_FRAGMENT")) {
			frag = instantiateFragment("REGISTER_COMPLETED_FRAGMENT", RegisterCompletedFragment.class, args);
		} else if (tag.equals("KBA_QUESTIONS")) {
			frag = instantiateFragment("KBA_QUESTIONS", KbaQuestionsFragment.class, args);
		}

		return frag;
	}

	void confirmCancel() {
		showConfirmRes(R.string.cancel_registration_alert);
	}

}
