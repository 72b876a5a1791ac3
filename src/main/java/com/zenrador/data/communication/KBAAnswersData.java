/*
 * Plain holder of a choice's id and its displayed text.
 */
package com.zenrador.data.communication;

/**
 * One choice of a KBA question.
 */
public class KBAAnswersData {
	public String ChoiceID;
	public String ChoiceText;
}
