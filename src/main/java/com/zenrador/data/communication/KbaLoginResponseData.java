/*
 * Plain data holder for one knowledge-based question: its id, its text and the answer choices
 * offered with it.
 */
package com.zenrador.data.communication;

/**
 * One KBA question with its choices.
 */
public class KbaLoginResponseData {
	public String QuestionId;
	public String QuestionText;
	public KBAAnswersData[] Answers;
}
