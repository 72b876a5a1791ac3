package com.zenrador.data.communication;

/**
 * Outcome of the KBA answers, in the same form as a one-time code check.
 */
public class KBAAnswersStatusResponseData extends StatusResponseData {
}
