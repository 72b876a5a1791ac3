/*
 * Plain arithmetic on an Expense's amounts, with a status rule built on it. The calculate methods
 * take raw numbers and need no Expense, while the get methods read the same numbers from an
 * Expense. Status calls the remaining amount, and the remaining amount calls the responsibility.
 */
package com.zenrador.util;

import com.zenrador.data.Expense;
import com.zenrador.data.ExpenseStatus;

/**
 * The member's share of an expense. Responsibility is what insurance allowed (or, without an
 * allowed amount, what was billed) less what insurance paid; what remains of it is the
 * responsibility less what was reimbursed from the accounts and what the member paid and will not
 * claim.
 */
public final class ExpenseAmounts {

	private ExpenseAmounts() {
	}

	public static double calculateMyResponsibility(double allowedAmt, double insPaidAmt, double billedAmt) {
		// An allowed amount of zero or less falls back to the billed amount. Allowed 0, billed
		// 120, paid 20 gives 100; allowed 80, billed 120, paid 20 gives 60. The result can be
		// negative.
		return (allowedAmt > 0 ? allowedAmt : billedAmt) - insPaidAmt;
	}

	public static double calculateRemaining(double allowedAmt, double insPaidAmt, double billedAmt,
			double totalReimbAmt, double empePaidAmt) {
		// Responsibility 60, reimbursed 25 and member paid 10 leave 25; overpayment gives a
		// negative value.
		return calculateMyResponsibility(allowedAmt, insPaidAmt, billedAmt) - totalReimbAmt - empePaidAmt;
	}

	public static double getMyResponsibility(Expense expense) {
		return calculateMyResponsibility(expense.getInsAmtAllowed(), expense.getInsAmtPaid(), expense.getBilledAmt());
	}

	public static double getRemainingResponsibility(Expense expense) {
		return calculateRemaining(expense.getInsAmtAllowed(), expense.getInsAmtPaid(), expense.getBilledAmt(),
				expense.getTotalReimbAmt(), expense.getEmpePaidAmt());
	}

	/**
	 * The server's status, except that an expense without one is reimbursable while some of the
	 * member's responsibility remains.
	 */
	public static ExpenseStatus getStatus(Expense expense, double remainingResp) {
		ExpenseStatus status = expense.geteClaimUIStatus();
		// Only a missing or NONE status is worked out here; any other status from the server is
		// kept even when nothing remains.
		if (status == null || status == ExpenseStatus.EXPENSE_STATUS_NONE) {
			// The remainder must be strictly above zero: exactly 0 or a negative remainder stays
			// NONE.
			status = remainingResp > 0 ? ExpenseStatus.EXPENSE_STATUS_REIMBURSABLE : ExpenseStatus.EXPENSE_STATUS_NONE;
		}
		return status;
	}

	public static ExpenseStatus getExpenseStatus(Expense expense) {
		return getStatus(expense, getRemainingResponsibility(expense));
	}
}
