/*
 * Names the kind of claim: a card transaction, a manual claim, or unknown.
 */
package com.zenrador.data;

public enum ClaimType {
	ClaimTypeCardTransaction, ClaimTypeManualClaim, ClaimTypeUnknown
}
