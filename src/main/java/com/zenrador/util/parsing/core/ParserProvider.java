/*
 * Process-wide singleton that hands out JSON parsers. Expense replies get one Gson configured at
 * construction, and receipts get the shared JsonProvider with Gson's defaults. Both are created
 * once and reused on every call.
 */
package com.zenrador.util.parsing.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.zenrador.util.serialization.json.JsonProvider;

/**
 * The parsers of the expense replies. Expense keys are the field names starting upper case and
 * dates are "yyyy-MM-dd'T'HH:mm:ss".
 */
public class ParserProvider {
	private static final ParserProvider INSTANCE = new ParserProvider();

	/**
	 * UPPER_CAMEL_CASE maps a field named billedAmt to the key BilledAmt, and the date format
	 * applies to Date fields when reading and when writing.
	 */
	private final JsonProvider expensesParser = new JsonProvider(new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create());

	public static ParserProvider getInstance() {
		return INSTANCE;
	}

	public JsonProvider getExpensesParser() {
		return expensesParser;
	}

	public JsonProvider getReceiptParser() {
		return JsonProvider.getInstance();
	}
}
