/*
 * Base fragment for the year contribution panels: a subclass calls bindViews on its layout, which
 * caches four value views and sets the three labels to plain or year-to-date wording.
 */
package com.zenrador.fismobile.view.contribution;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

public class YearContributionsFragment extends Fragment
{

        /**
         * Each of these four is null until bindViews has run on a view holding all the ids.
         */
        protected TextView ytdView;
        protected TextView employerView;
        protected TextView totalView;
        protected TextView reportableView;

    /**
     * Caches the value views for later filling; call this before using the fields. yearToDate
     * picks the year-to-date label texts instead of the plain ones.
     */
    protected void bindViews(View view, boolean yearToDate)
    {
        ytdView = (TextView) view.findViewById(R.id.contributionsYTD);
        employerView = (TextView) view.findViewById(R.id.employerContributions);
        totalView = (TextView) view.findViewById(R.id.totalContributions);
        // findViewById returns null for a missing id; a value field then stays null, while a
        // missing label id throws on setText.
        reportableView = (TextView) view.findViewById(R.id.contributionsMinusReportable);
        ((TextView) view.findViewById(R.id.contributions_ytd)).setText(
                yearToDate ? R.string.contributions_ytd : R.string.your_contributions);
        ((TextView) view.findViewById(R.id.employer_contributions)).setText(
                yearToDate ? R.string.employer_contributions_ytd : R.string.employer_contributions);
        ((TextView) view.findViewById(R.id.total_contributions)).setText(
                yearToDate ? R.string.total_contributions_ytd : R.string.total_contributions);
    }
}
