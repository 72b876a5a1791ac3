/*
 * Immutable code and name pair; toString returns the name, which is what an ArrayAdapter shows.
 */
package com.zenrador.data;

/**
 * A state of the address spinners: its postal code and the name shown.
 */
public class State {
	public final String code;
	public final String name;

	public State(String code, String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
