/*
 * Wraps the list so it serializes as one JSON object; it starts as an empty list.
 */
package com.zenrador.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The online ids the user chose to keep, stored as JSON in the "user_preferences" prefs under
 * "user_ud".
 */
public class OnlineIdList {
	public List<String> mIdList = new ArrayList<String>();
}
