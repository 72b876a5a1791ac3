/*
 * Shows the prior-year HSA contribution totals. It extends the year view with a notes list and a
 * spacer that is visible on phones only. showContributions formats the member's, employer's, total
 * and reportable amounts as currency, writing them into the views bound by the base class.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class PriorYearContributionsFragment extends YearContributionsFragment {
	public static final String TAG = PriorYearContributionsFragment.class.getSimpleName();
	protected View rootView;
	protected ListView notesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FisApplication.getInstance();
		int layout = FisApplication.isPhone() ? R.layout.prior_year_contributions_fragment_phone :
				R.layout.prior_year_contributions_fragment;
		rootView = inflater.inflate(layout, container, false);

		// Called directly with yearToDate false, so notesList is looked up right after inflating.
		bindViews(rootView, false);

		View notesSpacing = rootView.findViewById(R.id.notesSpacing);
		// The spacer is visible on phones and removed from layout on tablets.
		notesSpacing.setVisibility(FisApplication.isPhone() ? View.VISIBLE : View.GONE);
		return rootView;
	}

	@Override
	protected void bindViews(View rootView, boolean yearToDate) {
		// The base class binds the amount views that showContributions writes to; the notes list
		// is added after them.
		super.bindViews(rootView, yearToDate);

		notesList = (ListView) rootView.findViewById(R.id.contributionNotes);
	}

	public void showContributions(HSAAccountInfo info) {
		// The sign is dropped before formatting and shown as parentheses instead. For example,
		// -150 is formatted as 150 and then wrapped as (...).
		String totalText = AppUtils.formatCurrency(Math.abs(info.YourPriorYearContributions));

		if (info.YourPriorYearContributions < 0) {
			totalText = '(' + totalText + ')';
		}

		ytdView.setText(totalText);
		// Only the member's own total gets the parentheses; the employer, total and reportable
		// amounts are formatted as given.
		employerView.setText(AppUtils.formatCurrency(info.EmployerPriorYearContributions));

		totalView.setText(AppUtils.formatCurrency(info.TotalPriorContributions));

		reportableView.setText(AppUtils.formatCurrency(info.PriorYearContributions));
	}
}
