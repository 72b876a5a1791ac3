/*
 * Comparator that puts portfolio fund items in order of market value, largest first.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.InvestmentItem;

import java.util.Comparator;

/**
 * Orders a portfolio's funds by market value, largest first.
 */
class PortfolioSortComparator implements Comparator<InvestmentItem> {
	final InvestmentAccountFragment fragment;

	PortfolioSortComparator(InvestmentAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(InvestmentItem lhs, InvestmentItem rhs) {
		// The arguments are swapped to give descending order, so 500 sorts before 120.
		// Float.compare treats NaN as the largest value, so an item with NaN sorts first.
		return Float.compare(rhs.MarketValue, lhs.MarketValue);
	}
}
