/*
 * Both transaction dates are parsed through DateUtils again on every comparison.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Claim;
import com.zenrador.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Newest transaction first; a claim whose date does not parse goes last.
 */
class ClaimComparator implements Comparator<Claim> {
	final ClaimsListFragment fragment;

	ClaimComparator(ClaimsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Claim lhs, Claim rhs) {
		Date l = DateUtils.parseDate(lhs.getTransactionDate());
		Date r = DateUtils.parseDate(rhs.getTransactionDate());
		if (l == null || r == null) {
			// Example: an unparsable left date with a valid right one gives 1 - 0 = 1, so left
			// sorts after. Two unparsable dates give 0 and keep their relative order in a stable
			// sort.
			return (l == null ? 1 : 0) - (r == null ? 1 : 0);
		}
		return r.compareTo(l);
	}
}
