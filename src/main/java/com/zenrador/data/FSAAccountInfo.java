/*
 * Plain reply holder; amounts are doubles and the claim deadline stays a server string.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The summary of a flexible spending (non-HSA) account for its plan year, as the server sends it.
 */
public class FSAAccountInfo implements Serializable {
	public double AnnualElection;
	public double ContributionsYTD;
	public double PaymentsYTD;
	public double AvailableBalance;
	public String LastDayToSubmitClaims;
}
