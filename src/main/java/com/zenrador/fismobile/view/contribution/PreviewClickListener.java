/*
 * Checks the contribution date when the preview button is tapped. It normalizes and parses the
 * date text, and opens the preview only if the date falls within the range of the selected year.
 * Otherwise it shows that year's range. Any exception shows a generic error toast and is logged.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;

class PreviewClickListener implements View.OnClickListener {
	final EditContributionFragment owner;

	PreviewClickListener(EditContributionFragment contributionFragment) {
		owner = contributionFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// validate the date against the range of the selected contribution year
			String date = DateUtils.normalizeDate(((TextView) owner.rootView.findViewById(R.id.contribution_date)).getText()
					.toString());

			// isDateInRange zeroes this Calendar's time fields in place.
			Calendar contDate = DateUtils.parseDisplayDate(date);

			if (owner.isDateInRange(contDate)) {
				owner.openPreview();
			} else {
				owner.showRangeError();
			}
		} catch (Exception e) {
			Toast.makeText(owner.getActivity(), R.string.internal_error, Toast.LENGTH_LONG)
					.show();
			AppUtils.logError(EditContributionFragment.TAG, "Unable to open preview: "
					+ e.getMessage());
		}
	}
}
