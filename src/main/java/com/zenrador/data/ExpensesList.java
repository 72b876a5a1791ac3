/*
 * Plain reply holder of the expense rows and the summary totals.
 */
package com.zenrador.data;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of GetExpensesRequest: the member's expenses for the period and the summary totals.
 */
public class ExpensesList implements Serializable {
	public List<Expense> participantExpenses;
	public List<LabelAmount> labelAmounts;

	public boolean isEmpty() {
		// A reply without the list counts as empty, as does one with no rows.
		return participantExpenses == null || participantExpenses.isEmpty();
	}
}
