/*
 * Plain holder whose field names are the JSON keys; every field is a string, the key and ids
 * included.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A provider the plan pays directly. Read from and sent to the server with Gson.
 */
public class PayProvider implements Serializable {
	public String ProviderName;
	public String Addr1;
	public String Addr2;
	public String City;
	public String State;
	public String Zip;
	public String Phone;
	public String TpaId;
	public String ProviderId;
	public String PayProviderKey;
}
