/*
 * An expense is named by expenseKey together with originCde; both are set once.
 */
package com.zenrador.transport;

/**
 * Loads one expense.
 */
public class ExpenseDetailsRequest extends Request {
	private final int expenseKey;
	private final int originCde;

	public ExpenseDetailsRequest(int expenseKey, int originCde) {
		this.expenseKey = expenseKey;
		this.originCde = originCde;
	}

	@Override
	protected String getPath() {
		return "expenses/details";
	}
}
