/*
 * The filter index is stored as given; no range check is made here.
 */
package com.zenrador.transport;

/**
 * Loads the member's expenses for the period at the given index of the expenses filter
 * (R.array.expenses_filter_values), with the summary totals.
 */
public class GetExpensesRequest extends Request {
	private final int filter;

	public GetExpensesRequest(int filter) {
		this.filter = filter;
	}

	@Override
	protected String getPath() {
		return "expenses/list";
	}
}
