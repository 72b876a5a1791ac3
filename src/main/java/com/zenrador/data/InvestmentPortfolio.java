/*
 * Plain reply holder; the balance comes from the server, not summed here from the fund values.
 */
package com.zenrador.data;

import java.io.Serializable;
import java.util.List;

/**
 * The funds an HSA's portfolio holds, with the portfolio balance the server reports.
 */
public class InvestmentPortfolio implements Serializable {
	public List<InvestmentItem> Portfolio;
	public double PortfolioBalance;
}
