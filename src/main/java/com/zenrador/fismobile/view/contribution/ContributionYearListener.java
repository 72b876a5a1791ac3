package com.zenrador.fismobile.view.contribution;

/**
 * The year choice while both years are open: as YearRadioListener.
 */
class ContributionYearListener extends YearRadioListener {

	ContributionYearListener(EditContributionFragment fragment) {
		super(fragment);
	}
}
