/*
 * An expense is named by both expenseKey and originCde, the same pair that ExpenseDetailsRequest
 * sends.
 */
package com.zenrador.transport;

/**
 * Deletes one expense.
 */
public class DeleteExpenseRequest extends Request {
	private final int expenseKey;
	private final int originCde;

	public DeleteExpenseRequest(int expenseKey, int originCde) {
		this.expenseKey = expenseKey;
		this.originCde = originCde;
	}

	@Override
	protected String getPath() {
		return "expenses/delete";
	}
}
