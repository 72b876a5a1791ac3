/*
 * Keeps a comma-separated history of provider names for autocomplete in the app's private
 * "user_preferences" file under the key prov_hist, and sets up the claimant picker for subclasses.
 * saveProviderHistory writes the entries that getProviderHistory reads back.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.zenrador.data.Claimant;
import com.zenrador.fismobile.DialogSpinner;
import com.zenrador.util.AmountParser;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ProviderAutoCompleteFragment extends BaseFragment {

	protected Button claimantButton;

	protected DialogSpinner claimantDropdown;

	protected int selectedIndex = 0;

	protected com.zenrador.transport.Request templateRequest;

	protected String[] getProviderHistory() {
		final Activity activity = getActivity();
		SharedPreferences prefs = activity
				.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		String providersHistory = prefs.getString("prov_hist", null);
		String[] resultArray;
		// A missing or empty stored value gives an empty array, never null.
		if (TextUtils.isEmpty(providersHistory)) {
			resultArray = new String[0];
		} else {
			// String.split drops the trailing empty string left by the final comma, so "A,B,"
			// gives two names.
			resultArray = providersHistory.split(",");
		}
		return resultArray;
	}

	protected void initClaimantDropdown() {
		claimantDropdown = new ClaimantSpinner(this, getHostActivity(), claimantButton,
				getString(R.string.claimant));
	}

	protected void saveProviderHistory(AutoCompleteTextView providerField) {
		final String providerName = providerField.getText().toString();
		if (!TextUtils.isEmpty(providerName)) {
			SharedPreferences prefs = getActivity().getSharedPreferences("user_preferences",
					Context.MODE_PRIVATE);
			String providersHistory = prefs.getString("prov_hist", null);
			SharedPreferences.Editor editor = prefs.edit();
			// The first name is stored bare, as "A". Later saves rebuild the list from a HashSet,
			// so duplicates collapse, order is not kept and every name ends with a comma: adding
			// "B" gives "A,B," or "B,A,". A name that contains a comma reads back as two entries.
			if (TextUtils.isEmpty(providersHistory)) {
				editor.putString("prov_hist", providerName);
			} else {
				String[] providersArray = providersHistory.split(",");
				Set<String> providersSet = new HashSet<String>(Arrays.asList(providersArray));
				providersSet.add(providerName);
				StringBuilder builder = new StringBuilder();
				for (String s : providersSet) {
					builder.append(s).append(",");
				}
				editor.putString("prov_hist", builder.toString());
			}
			// apply() writes the preferences to disk asynchronously.
			editor.apply();
		}
	}

	protected void showClaimantPicker(DialogSpinner dropdown, List<Claimant> options,
	                                  int selectedIndex) {
		// The display names keep the order of options, so selectedIndex points to the same
		// position in both lists.
		List<String> displayNames = new ArrayList<String>();
		for (Claimant claimant : options) {
			displayNames.add(claimant.getDisplayName());
		}
		AmountParser.showPicker(getActivity(), dropdown, displayNames, selectedIndex);
	}
}
