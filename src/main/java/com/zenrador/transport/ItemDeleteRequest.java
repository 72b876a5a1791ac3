/*
 * Index is the only field, stored as given.
 */
package com.zenrador.transport;

/**
 * Deletes the item at the given index of the shown list (no screen sends it yet).
 */
public class ItemDeleteRequest extends Request {
	private final int Index;

	public ItemDeleteRequest(int index) {
		Index = index;
	}

	@Override
	protected String getPath() {
		return "transactions/delete";
	}
}
