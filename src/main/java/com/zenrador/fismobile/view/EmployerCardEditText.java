/*
 * A single flag decides whether the entered text is returned as the card number or as the employer
 * id; the other getter returns an empty string.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One field for the employer id or the card number, whichever the registration id spinner chose.
 */
public class EmployerCardEditText extends QuestionsEditText {
	/**
	 * False by default, so a new field reads as an employer id until switchToCardNumber is called.
	 */
	private boolean cardNumber;

	public EmployerCardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getEmployerId() {
		return cardNumber ? "" : getText();
	}

	public String getCardNumber() {
		return cardNumber ? getText() : "";
	}

	public void switchToEmployerId() {
		cardNumber = false;
	}

	public void switchToCardNumber() {
		cardNumber = true;
	}
}
