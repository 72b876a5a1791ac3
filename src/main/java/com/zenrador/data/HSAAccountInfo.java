/*
 * Plain reply holder: every figure is a double set by deserialization from keys matching the field
 * names, and nothing here sums or checks them.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The HSA figures of one account for the current and the prior year, with the IRS limits and the
 * payroll amounts, as the server sends them.
 */
public class HSAAccountInfo implements Serializable {
	public double CurrentYearTotContributions;
	public double CurrentYearRolloverContributions;
	public double CurrentYearDistributions;
	public double CurrentYearInterestPaid;
	public double TotalPriorContributions;
	public double PriorYearRolloverContributions;
	public double PriorYearDistributions;
	/**
	 * Year-to-date split into the member's and employer's contributions, then their total.
	 */
	public double YourContributionsYTD;
	public double EmployerContributionsYTD;
	public double TotalContributionsYTD;
	public double CurrentYearContributions;
	public double YourPriorYearContributions;
	public double EmployerPriorYearContributions;
	public double PriorYearContributions;
	/**
	 * IRS limits for single and family coverage in each year, followed by the catch-up amounts.
	 */
	public double PriorYrSingleLimit;
	public double CurrYrSingleLimit;
	public double PriorYrFamilyLimit;
	public double CurrYrFamilyLimit;
	public double PriorYrCatchUpContribution;
	public double CurrYrCatchUpContribution;
	/**
	 * Per-pay-period payroll amounts from employer and from employee.
	 */
	public double EmployerPerPayPeriodAmt;
	public double EmployeePerPayPeriodAmt;
}
