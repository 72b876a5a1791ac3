/*
 * Screens pass these values in Bundles as Serializable; Java enums are serializable by default.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The step of a create or edit flow a screen is in (contributions and expenses alike).
 */
public enum ContributionFlow {
	CREATE, EDIT, DETAILS, PREVIEW, SUBMIT_RESULT
}
