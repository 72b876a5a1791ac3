/*
 * Builds its whole screen from its arguments. onCreateView inflates profile_fragment and calls
 * showProfile. showProfile turns the profile into key/value rows through showRows, and turns each
 * dependant into a clickable row. onResume and onPause call the activity's handleScreenLock with
 * true and then false around the time the fragment is visible.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.Dependant;
import com.zenrador.data.KeyValuePair;
import com.zenrador.data.ProfileItem;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the member's profile ("PROFILE") and dependants ("DEPENDANT_INFO"); a dependant opens its
 * details, the action bar's edit button the editor.
 */
public class ProfileFragment extends BaseFragment {
	/**
	 * The inflated layout. showProfile and showRows look up their lists inside it.
	 */
	protected ViewGroup rootView;

	@Override
	public String getTitle() {
		return getString(R.string.profile_cap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters take effect only once the
		// container adds the view.
		rootView = (ViewGroup) inflater.inflate(R.layout.profile_fragment, null);
		showProfile();
		return rootView;
	}

	/**
	 * Fills the screen from the arguments, which onProfileUpdated keeps current.
	 */
	void showProfile() {
		// The "PROFILE" argument must be present, since its fields are read without a null check.
		ProfileItem profile = (ProfileItem) getArguments().getSerializable("PROFILE");
		List<KeyValuePair> rows = new ArrayList<KeyValuePair>();
		addKeyValue(rows, R.string.email, profile.Email);
		addKeyValue(rows, R.string.phone, profile.Phone);
		addKeyValue(rows, R.string.address,
			formatAddress(profile.AddressLine1, profile.AddressLine2, profile.City, profile.State, profile.Zip));
		// The shipping address appears only when AppUtils.isShippingAddressEmpty reports that it
		// holds data.
		if (!AppUtils.isShippingAddressEmpty(profile))
			addKeyValue(rows, R.string.shipping_address, formatAddress(profile.ShippingAddressLine1,
				profile.ShippingAddressLine2, profile.ShippingAddressCity, profile.ShippingAddressState,
				profile.ShippingAddressZip));
		addKeyValue(rows, R.string.reimbursement_method, AppUtils.getReimbursementModeName(profile.ReimbursementMethod));
		// Bank name and account number are listed only for reimbursement method 2.
		if (profile.ReimbursementMethod == 2) {
			addKeyValue(rows, R.string.bank_name, profile.BankName);
			addKeyValue(rows, R.string.bank_acc_num, profile.BankAccountNumber);
		}
		addKeyValue(rows, R.string.last_updated, profile.LastUpdated);
		showRows(rows);

		// The dependants array must be present. An empty array leaves the list empty and hides its
		// header.
		Dependant[] dependants = (Dependant[]) getArguments().getSerializable("DEPENDANT_INFO");
		ViewGroup dependantList = (ViewGroup) rootView.findViewById(R.id.dependants);
		// Old rows are removed first, so showProfile can run again after an update without
		// duplicating the dependants.
		dependantList.removeAllViews();
		for (Dependant dependant : dependants) {
			View row = createKeyValueView(getLayoutInflater(), new KeyValuePair(dependant.Relationship,
				AppUtils.formatFullName(dependant.FirstName, null, dependant.LastName)));
			// Each row's listener keeps its own dependant together with the profile that was
			// current when the row was built.
			row.setOnClickListener(new DependantClickListener(this, dependant, profile));
			dependantList.addView(row);
		}
		rootView.findViewById(R.id.dependants_header).setVisibility(dependants.length == 0 ? View.GONE : View.VISIBLE);
	}

	protected void showRows(List<KeyValuePair> rows) {
		ViewGroup list = (ViewGroup) rootView.findViewById(R.id.list_view);
		// The list is cleared before being refilled, so calling this again replaces the rows
		// instead of adding to them.
		list.removeAllViews();
		for (KeyValuePair row : rows)
			list.addView(createKeyValueView(getLayoutInflater(), row));
	}

	/**
	 * "Line 1, Line 2, City, ST 12345", leaving out what is blank.
	 */
	protected static String formatAddress(String line1, String line2, String city, String state, String zip) {
		List<String> parts = new ArrayList<String>();
		// State and zip are joined into one part, and with no state the zip stands alone. ("1 Main
		// St", " ", "Springfield", "IL", "62701") gives "1 Main St, Springfield, IL 62701",
		// because the blank second line is dropped.
		for (String part : new String[] { line1, line2, city, TextUtils.isEmpty(state) ? zip : state + " " + zip })
			if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim()))
				parts.add(part.trim());
		// Kept parts are trimmed and joined with ", ". When every part is blank the result is an
		// empty string.
		return TextUtils.join(", ", parts);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Matched by handleScreenLock(false) in onPause, which runs before super.onPause.
		getActivityAs(ProfileFragmentActivity.class).handleScreenLock(true);
	}

	@Override
	public void onPause() {
		getActivityAs(ProfileFragmentActivity.class).handleScreenLock(false);
		super.onPause();
	}
}
