/*
 * No parameters; the path alone selects the call.
 */
package com.zenrador.transport;

/**
 * Loads the claim template the expense screens use (claimants and their names).
 */
public class ExpenseTemplateRequest extends Request {

	@Override
	protected String getPath() {
		return "expenses/template";
	}
}
