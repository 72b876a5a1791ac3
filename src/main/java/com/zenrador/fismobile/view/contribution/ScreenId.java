/*
 * Holds screen-name constants only.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * Names of the contribution screens shown by name.
 */
final class ScreenId {
	/** The preview is the contribution details screen in PREVIEW flow. */
	static final String CONTRIBUTION_PREVIEW = ContributionDetailsFragment.TAG;

	/**
	 * Private so that no instance is made.
	 */
	private ScreenId() {
	}
}
