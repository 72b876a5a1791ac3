/*
 * Accumulator for one year: each call to add sums one expense's amounts into the running totals,
 * which start at zero.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Expense;
import com.zenrador.util.ExpenseAmounts;

/**
 * The expense totals of one service year: the member's responsibility, what they paid out of
 * pocket, what was reimbursed and what remains. barTotal is the height of the year's stacked bar.
 */
class YearTotals {
	final int year;
	double responsibility;
	double outOfPocket;
	double reimbursed;
	double remaining;
	double barTotal;

	YearTotals(int year) {
		this.year = year;
	}

	void add(Expense expense) {
		responsibility += ExpenseAmounts.getMyResponsibility(expense);
		outOfPocket += expense.getEmpePaidAmt();
		reimbursed += expense.getTotalReimbAmt();
		remaining += ExpenseAmounts.getRemainingResponsibility(expense);
		// The bar is recomputed from the running sums after every add and counts negative sums as
		// zero. For example, out of pocket 100, reimbursed 60 and remaining -20 give a bar of 160.
		// Responsibility is not part of the bar.
		barTotal = Math.max(outOfPocket, 0) + Math.max(reimbursed, 0) + Math.max(remaining, 0);
	}
}
