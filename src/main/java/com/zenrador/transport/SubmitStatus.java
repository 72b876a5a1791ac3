/*
 * SubmitExpenseRequest picks exactly one value per send; the three listing errors differ only in
 * what became of a new receipt.
 */
package com.zenrador.transport;

/**
 * How far an expense submission got: saved, its receipt sent, and the saved expense listed again.
 */
public enum SubmitStatus {
	SUCCESS, EXPENSE_WAS_NOT_SENT, RECEIPT_WAS_NOT_SENT, ERROR_WHILE_LISTING_EXPENSES,
	ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_SENT_SUCCESSFULLY, ERROR_WHILE_LISTING_EXPENSES_RECEIPT_WAS_NOT_SENT
}
