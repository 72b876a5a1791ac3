/*
 * Reuses the contribution sheet unchanged; only its own TAG sets it apart.
 */
package com.zenrador.fismobile.view.contribution;

/**
 * The receipt of a submitted contribution: its confirmation, as on the sheet shown after submit.
 */
public class ContributionReceiptFragment extends ContributionSheetFragment {
	public static final String TAG = ContributionReceiptFragment.class.getSimpleName();
}
