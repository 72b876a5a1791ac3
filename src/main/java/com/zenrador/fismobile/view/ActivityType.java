/*
 * Two constants, with no fields or methods attached to either.
 */
package com.zenrador.fismobile.view;

/**
 * Which section a claim is made from: the claims section, or an expense's reimbursement request.
 */
public enum ActivityType {
	TYPE_CLAIM, TYPE_EXPENSES
}
