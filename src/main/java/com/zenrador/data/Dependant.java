/*
 * Plain profile-list entry with fields named as the server's keys.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A dependant as the profile lists it; DependantId asks for the details.
 */
public class Dependant implements Serializable {
	public int DependantId;
	public String FirstName;
	public String LastName;
	public String Relationship;
}
