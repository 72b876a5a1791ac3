package com.zenrador.fismobile;

import com.tasc_wealthcare.fismobile.R;

/**
 * Attribute sets of the app's own views, in the order their readers index them.
 */
public class Styleable {
	/** 0 password flag, 1 hint, 2 input type name, 3 tooltip text. */
	public static final int[] QuestionsEditText = { android.R.attr.password, android.R.attr.hint,
			R.attr.inputTypeName, R.attr.tooltipText };
}
