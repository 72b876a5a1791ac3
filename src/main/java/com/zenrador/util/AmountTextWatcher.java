/*
 * Scans the whole text after each edit and deletes the first character that breaks the amount
 * form, one character per pass.
 */
package com.zenrador.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field to an amount: digits with at most one point and two decimals; anything
 * typed beyond that is dropped.
 */
public class AmountTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean point = false;
		int decimals = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean keep;
			if (c == '.') {
				keep = !point;
				point = true;
			} else if (Character.isDigit(c)) {
				// decimals counts only once a point has been seen; for "12.345" the count reaches
				// 3 at the 5, and that 5 is deleted.
				keep = !point || ++decimals <= 2;
			} else {
				// Commas stay, so grouped amounts such as "1,234.5" are accepted.
				keep = c == ',';
			}
			if (!keep) {
				s.delete(i, i + 1);
				return; // the delete calls this watcher again for the rest
			}
		}
	}
}
