/*
 * A ProfileFragment variant that builds its key-value rows from the DependantDetails in its
 * "DEPENDANT_INFO" argument instead of from the member profile. After the rows are shown, it hides
 * the dependants header section.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.DependantDetails;
import com.zenrador.data.KeyValuePair;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dependant's details ("DEPENDANT_INFO"); the action bar's edit button opens its editor.
 */
public class DependentProfileFragment extends ProfileFragment {

	@Override
	public String getTitle() {
		return getString(R.string.dependant_cap);
	}

	@Override
	void showProfile() {
		// The argument must be present: without it dependant is null and the first field read
		// fails.
		DependantDetails dependant = (DependantDetails) getArguments().getSerializable("DEPENDANT_INFO");
		List<KeyValuePair> rows = new ArrayList<KeyValuePair>();
		// Joins the first and last names, with null passed as the middle argument.
		addKeyValue(rows, R.string.name, AppUtils.formatFullName(dependant.FirstName, null, dependant.LastName));
		addKeyValue(rows, R.string.relationship, dependant.Relationship);
		addKeyValue(rows, R.string.phone, dependant.Phone);
		addKeyValue(rows, R.string.address,
			formatAddress(dependant.AddressLine1, dependant.AddressLine2, dependant.City, dependant.State, dependant.Zip));
		// The shipping row is added only when isShippingSame reports that the shipping address
		// differs, so a dependant whose shipping address matches shows one address row.
		if (!AppUtils.isShippingSame(dependant))
			addKeyValue(rows, R.string.shipping_address, formatAddress(dependant.ShippingAddressLine1,
				dependant.ShippingAddressLine2, dependant.ShippingAddressCity, dependant.ShippingAddressState,
				dependant.ShippingAddressZip));
		showRows(rows);
		// Hidden after showRows, on the rootView the base class holds.
		rootView.findViewById(R.id.dependants_header).setVisibility(View.GONE);
	}
}
