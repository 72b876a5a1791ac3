/*
 * Plain holder of a total's label and its amount as a double.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * One total of the expenses summary, e.g. the member's responsibility for a plan year.
 */
public class LabelAmount implements Serializable {
	public String Label;
	public double Amount;
}
