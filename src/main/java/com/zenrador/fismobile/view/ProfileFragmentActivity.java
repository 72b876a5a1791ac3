/*
 * Hosts the profile screens, swapping a main profile, a dependant profile and their edit forms
 * into one container by tag. On a fresh create it cancels pending work on the SenderFragment and
 * sends a ProfileRequest whose ProfileCallback holds this activity; loadDependantProfile does the
 * same with a DependantRequest. After an edit, onProfileUpdated writes the reply into the
 * arguments of the profile fragments still present, and refreshProfile pops leftover edit forms
 * and asks the remaining profile fragment to show itself again. onResume sizes the left frame when
 * the layout has one.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.zenrador.data.Dependant;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.ProfileItem;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.DependantRequest;
import com.zenrador.transport.ProfileRequest;
import com.tasc_wealthcare.fismobile.R;

import java.util.Map;

public class ProfileFragmentActivity extends BaseActivity {
	private ProfileCallback profileCallback;
	private DependantProfileCallback dependantCallback;

	private View editButton;

	@Override
	protected boolean isTwoPaneEnabled() {
		return false;
	}

	@Override
	protected int getContentLayout() {
		return LayoutResolver.getProfileLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a fresh start loads the profile; after recreation the fragment manager restores
		// fragments with the arguments they had.
		if (savedInstanceState == null) {
			loadProfile();
		}
		
		View root = getWindow().getDecorView();

		// Looked up from the decor view so the button is found anywhere in the window; without it
		// no click handler is set.
		editButton = root.findViewById(R.id.edit_button);
		if (editButton != null) {
			editButton.setOnClickListener(new EditButtonClickListener(this));
		}
		
	}
	
	/**
	 * Pending sender work is cancelled before the DependantRequest goes out; the callback keeps
	 * the ProfileItem alongside this activity.
	 */
	public void loadDependantProfile(Dependant dependant, ProfileItem item) {
		SenderFragment sender = getSenderFragment();
		showProgress();
		sender.cancelPending();

		showProgress();
		dependantCallback = new DependantProfileCallback(this, item);
		sender.send(new DependantRequest(dependant), dependantCallback);
	}

	public void showEditDependant(DependantDetails oldValue) {
		Bundle args = new Bundle();
		args.putSerializable("DEPENDANT_INFO", oldValue);
		openFragment("EditDependantFragment", args);
	}

	public void showDependentProfile(DependantDetails info, ProfileItem profile) {
		Bundle args = new Bundle();

		args.putString("PERSONAL_INFO_TYPE", "DEPENDANT_INFO");
		args.putSerializable("DEPENDANT_INFO", info);
		args.putSerializable("PROFILE", profile);

		openFragment("DependentProfileFragment", args);
	}

	public void showEditBaseInfo(ProfileItem item) {
		Bundle b = new Bundle();
		b.putSerializable("ProfileItem", item);
		openFragment("EditProfileBaseInfoFragment", b);
	}

	public void showEditProfile(ProfileItem editItem, ProfileItem originalItem) {
		Bundle args = new Bundle();
		args.putSerializable("ProfileItem", editItem);
		args.putSerializable("ProfileItemOriginal", originalItem);
		openFragment("EditProfileFragment2", args);
	}

	
	void showProfileFragment(ProfileItem profile,
			Dependant[] dependantInfos) {

		Bundle args = new Bundle();
		args.putSerializable("PROFILE", profile);
		args.putSerializable("DEPENDANT_INFO", dependantInfos);

		// Popping an on-top ProfileFragment first keeps repeated loads from stacking copies of it.
		if (this.isTopFragment("ProfileFragment")) {
			popFragmentInclusive("ProfileFragment");
		}
		openFragment("ProfileFragment", args);
	}
	
	/**
	 * Updates arguments in place instead of replacing fragments, so the new profile and dependants
	 * are what those fragments read next. callerFrag must not be null, and reply must hold PROFILE
	 * and DEPENDANT_INFO of the cast types or a ClassCastException follows.
	 */
	public void onProfileUpdated(Map<String, Object> reply, String callerFrag) {

		ProfileFragment frag = (ProfileFragment) findFragment("ProfileFragment");
		ProfileItem profile = (ProfileItem) reply.get("PROFILE");
		Dependant[] dependant = (Dependant[]) reply.get("DEPENDANT_INFO");

		if (frag != null) { 
			frag.getArguments().putSerializable("PROFILE", profile);
			frag.getArguments().putSerializable("DEPENDANT_INFO", dependant);
		}

		// Only an edit coming from the dependant form also refreshes the open dependant profile,
		// using UPDATED_DEPENDANT_INFO.
		if (callerFrag.equals("EditDependantFragment")) {
			DependentProfileFragment dependentFrag = (DependentProfileFragment) findFragment("DependentProfileFragment");
			if (dependentFrag != null) {
				dependentFrag.getArguments().putSerializable("DEPENDANT_INFO", (DependantDetails) reply.get("UPDATED_DEPENDANT_INFO"));
			}
		}
		// Runs queued fragment transactions now instead of on a later main-loop pass.
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	protected BaseFragment createFragment(String tag, Bundle args,
			boolean addToBackStack) {
		return null;
	}

	@Override
	protected int getRootBackStackDepth() {
		return 1;
	}


	private void loadProfile() {
		SenderFragment sender = getSenderFragment();
		sender.cancelPending();
		showProgress();
		profileCallback = new ProfileCallback(this);
		sender.send(new ProfileRequest(), profileCallback);
	}

	@Override
	public BaseFragment openFragment(String tag, Bundle args) {
		BaseFragment bf = null;

		// Tags match ignoring case; an unknown tag returns null and changes nothing.
		if ("ProfileFragment".equalsIgnoreCase(tag)) {
			bf = instantiateFragment("ProfileFragment", ProfileFragment.class, args);
			replaceFragment(bf, "ProfileFragment", false);
		} else if ("DependentProfileFragment".equalsIgnoreCase(tag)) {
			bf = instantiateFragment("DependentProfileFragment", DependentProfileFragment.class, args);
			replaceFragment(bf, "DependentProfileFragment", false);
		} else if ("EditProfileFragment2".equalsIgnoreCase(tag)) {
			// The EditProfileFragment2 tag is backed by EditReimbursementFragment.
			bf = instantiateFragment("EditProfileFragment2", EditReimbursementFragment.class, args);
			replaceFragment(bf, "EditProfileFragment2", false);
		} else if ("EditProfileBaseInfoFragment".equalsIgnoreCase(tag)) {
			bf = instantiateFragment("EditProfileBaseInfoFragment", EditProfileBaseFragment.class, args);
			replaceFragment(bf, "EditProfileBaseInfoFragment", false);
		} else if ("EditDependantFragment".equalsIgnoreCase(tag)) {
			bf = instantiateFragment("EditDependantFragment", DependantEditFragment.class, args);
			replaceFragment(bf, "EditDependantFragment", false);
		}

		return bf;
	}

	public void editBaseInfo(ProfileItem profile) {
		EditProfileBaseFragment frag = (EditProfileBaseFragment) findFragment("EditProfileBaseInfoFragment");
		// An absent base-info form shows an internal error; otherwise the form is popped.
		if (frag == null) {
			showErrorDialog(R.string.internal_error);
		} else {
			Bundle b = new Bundle();
			b.putSerializable("ProfileItem", profile);
			popFragment("EditProfileBaseInfoFragment");
		}
	}

	/**
	 * Runs only when neither edit fragment is on top. It drops any edit fragments left below, then
	 * shows the dependent profile again if present, else the main profile. If
	 * neither is found, an internal error is shown.
	 */
	final void refreshProfile() {
		if (isTopFragment("EditProfileBaseInfoFragment") == false && isTopFragment("EditDependantFragment") == false) {

			if (findFragment("EditProfileBaseInfoFragment") != null) {
				popFragmentInclusive("EditProfileBaseInfoFragment");
			}
			if (findFragment("EditDependantFragment") != null) {
				popFragmentInclusive("EditDependantFragment");
			}
			
			ProfileFragment frag = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("DependentProfileFragment");
			
			if (frag == null) {
				frag = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("ProfileFragment");
			}

			if (frag != null) {
				frag.showProfile();
			} else {
				showErrorDialog(R.string.internal_error);
			}
		}
	}

	@Override
	protected int getContainerId(Fragment fragment) {
			return LayoutResolver.getProfileContainerId();
	}

	@Override
	protected int getActionBarLayoutId() {
			return FisApplication.isPhone()? R.layout.action_bar_layout_claims: R.layout.action_bar_layout_normal;
	}

	public void handleScreenLock(boolean isLocked) {
		// On phones the edit button is visible while the screen is locked and gone otherwise;
		// other devices leave it as is.
		if (FisApplication.isPhone()) {
			if (editButton != null) {
				editButton.setVisibility(isLocked?View.VISIBLE: View.GONE);
			}
		}
		
	}

    @Override
    protected void onResume() {
    	super.onResume();

    	// Only layouts with a frame_left pane are resized; any exception is swallowed and the pane
    	// keeps its size.
    	try {
    	      View l = findViewById(R.id.frame_left);
    		  if (l == null) {
    			  return;
    		  }
    		  Display d = this.getWindowManager().getDefaultDisplay();
    		  DisplayMetrics m = new DisplayMetrics();
    		  d.getMetrics(m);
    		  int pWidth;
    		  int max = Math.max(m.widthPixels, m.heightPixels);
    		  // In landscape or on a square screen the pane gets 70% of the longer side, rounded
    		  // down: a 1000x600 display gives 700 pixels. In portrait, e.g. 600x1000, it takes
    		  // the full 600-pixel width.
    		  if (max == m.widthPixels) {
    			  pWidth =(int) Math.floor(Math.max(m.widthPixels, m.heightPixels)*0.7);
    		  } else {
    			  pWidth =m.widthPixels;
    		  }
    		  
    		  l.getLayoutParams().width = pWidth;
    		  l.invalidate();
    	  } catch (Exception e) {}
    }
}
