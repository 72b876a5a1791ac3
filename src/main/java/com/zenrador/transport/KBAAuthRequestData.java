/*
 * The map is stored as given, not copied.
 */
package com.zenrador.transport;

import java.util.Map;

/**
 * The KBA choices, keyed by question id.
 */
public class KBAAuthRequestData {
	public Map<String, ChallengeQs> Answers;

	public KBAAuthRequestData(Map<String, ChallengeQs> answers) {
		Answers = answers;
	}
}
