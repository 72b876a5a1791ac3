/*
 * Static helpers with no state: amount parsing that never throws, plain formatting built on it, a
 * lookup in a fixed list of request codes, and a picker set up before it opens.
 */
package com.zenrador.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenrador.fismobile.DialogSpinner;
import com.zenrador.fismobile.view.PickerAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Amount text (parsing and the plain "0.00" form), the request codes of the app's own picture
 * pickers, and the list pickers of the claim forms.
 */
public class AmountParser {
	private static final int[] OWN_REQUEST_CODES = { 120, 130, 140, 150, 160, 170, 310, 320, 410, 420 };

	/** The amount in text such as "$1,234.50"; 0 for text that is no amount. */
	public static double parseAmount(String text) {
		if (text == null) {
			return 0;
		}
		try {
			// Strips dollar signs, commas and white space, so "$1,234.50" parses as 1234.5; text
			// such as "abc" throws and gives 0.
			return Double.parseDouble(text.replaceAll("[$,\\s]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The amount in the plain two-decimal form, e.g. "1,234.5" gives "1234.50". */
	public static String normalize(String text) {
		return new DecimalFormat("0.00").format(parseAmount(text));
	}

	public static int toVisibility(boolean visible) {
		return visible ? View.VISIBLE : View.GONE;
	}

	/** The camera and gallery request codes the app's screens handle themselves. */
	public static boolean isOwnRequestCode(int requestCode) {
		for (int code : OWN_REQUEST_CODES) {
			if (code == requestCode) {
				return true;
			}
		}
		return false;
	}

	/** Opens the picker on these entries with the given one chosen (-1 for none). */
	public static void showPicker(Context context, DialogSpinner picker, List<String> items, int selection) {
		// The context must be an Activity; the adapter is attached before the selection is set and
		// the picker is opened.
		PickerAdapter adapter = new PickerAdapter((Activity) context, items);
		picker.setAdapter(adapter);
		adapter.setSelectedPosition(selection);
		picker.open();
	}
}
