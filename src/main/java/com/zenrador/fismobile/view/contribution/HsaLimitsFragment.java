/*
 * Shows the single, family and catch-up HSA contribution limits for the prior and current years.
 * onCreateView inflates a phone or tablet layout and caches its text fields. showLimits later
 * fills those fields from an HSAAccountInfo and labels the two columns from the device's current
 * year.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A fragment containing the prior and current year contribution limits for an HSA.
 */
public class HsaLimitsFragment extends Fragment {
	public static final String TAG = HsaLimitsFragment.class.getSimpleName();
	private View rootView;
	private View limitsTable;
	private View familyLimitRow;
	private TextView priorYearText, currentYearText;
	private TextView priorYearSingleLimitText, currentYearSingleLimitText;
	private TextView priorYearFamilyLimitText, currentYearFamilyLimitText;
	private TextView priorYearCatchUpText, currentYearCatchUpText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	              Bundle savedInstanceState) {
		// The phone and tablet layouts must both contain every id looked up below, since
		// showLimits writes to each field without a null check.
		final int layoutId =
				FisApplication.isPhone() ? R.layout.irs_contribution_fragment : R.layout.irs_contribution_fragment_tablet;
		rootView = inflater.inflate(layoutId, container, false);

		priorYearText = (TextView) rootView.findViewById(R.id.priorYear);
		currentYearText = (TextView) rootView.findViewById(R.id.currentYear);

		priorYearSingleLimitText = (TextView) rootView.findViewById(R.id.priorYearSingleLimit);
		currentYearSingleLimitText = (TextView) rootView.findViewById(R.id.currentYearSingleLimit);

		priorYearFamilyLimitText = (TextView) rootView.findViewById(R.id.priorYearFamilyLimit);
		currentYearFamilyLimitText = (TextView) rootView.findViewById(R.id.currentYearFamilyLimit);

		priorYearCatchUpText = (TextView) rootView.findViewById(R.id.priorYearCatchUpContribution);
		currentYearCatchUpText = (TextView) rootView.findViewById(R.id.currentYearCatchUpContribution);

		limitsTable = rootView.findViewById(R.id.table);
		familyLimitRow = rootView.findViewById(R.id.familyLimit);

		return rootView;
	}

	/**
	 * Call only after onCreateView() has created the view, since the text fields are null before that. Each
	 * limit is formatted as currency exactly as given.
	 */
	public void showLimits(HSAAccountInfo info) {
		// Each limit pair is set prior year first, then current year, from the matching fields of
		// info.
		priorYearSingleLimitText.setText(AppUtils.formatCurrency(info.PriorYrSingleLimit));
		currentYearSingleLimitText.setText(AppUtils.formatCurrency(info.CurrYrSingleLimit));

		priorYearFamilyLimitText.setText(AppUtils.formatCurrency(info.PriorYrFamilyLimit));
		currentYearFamilyLimitText.setText(AppUtils.formatCurrency(info.CurrYrFamilyLimit));

		priorYearCatchUpText.setText(AppUtils.formatCurrency(info.PriorYrCatchUpContribution));
		currentYearCatchUpText.setText(AppUtils.formatCurrency(info.CurrYrCatchUpContribution));

		// The year labels come from the device clock, not from info. On a device in year Y, the
		// columns read Y-1 and Y.
		final Calendar today = GregorianCalendar.getInstance();
		final String priorYear = String.valueOf(today.get(Calendar.YEAR) - 1);
		final String currentYear = String.valueOf(today.get(Calendar.YEAR));

		priorYearText.setText(priorYear);
		currentYearText.setText(currentYear);
	}
}
