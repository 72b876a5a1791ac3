/*
 * Both ids are public and set directly; nothing checks them.
 */
package com.zenrador.transport;

/**
 * The choice picked for one KBA question.
 */
public class ChallengeQs {
	public String QuestionId;
	public String AnswerId;
}
