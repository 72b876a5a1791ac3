/*
 * Plain holder; the value is a float, unlike the portfolio's double balance.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * One fund of an investment portfolio and its market value.
 */
public class InvestmentItem implements Serializable {
	public String Name;
	public float MarketValue;
}
