/*
 * Plain holder of one dependant's detail reply, fields named as the server's keys; the shipping
 * set mirrors the home address so the two can differ.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A dependant's details: contact, home and shipping address.
 */
public class DependantDetails implements Serializable {
	public int DependantId;
	public String FirstName;
	public String LastName;
	public String Relationship;
	public String Phone;
	public String AddressLine1;
	public String AddressLine2;
	public String City;
	public String State;
	public String Zip;
	public String Country;
	public String ShippingAddressLine1;
	public String ShippingAddressLine2;
	public String ShippingAddressCity;
	public String ShippingAddressState;
	public String ShippingAddressZip;
	public String ShippingAddressCountry;
}
