/*
 * An immutable pair built only inside this package; payload is null when the save itself failed.
 */
package com.zenrador.transport;

import com.zenrador.data.Expense;

/**
 * The outcome of SubmitExpenseRequest: its status and the expense as the server holds it.
 */
public class SubmitInfo {
	public final SubmitStatus status;
	public final Expense payload;

	SubmitInfo(SubmitStatus status, Expense payload) {
		this.status = status;
		this.payload = payload;
	}
}
