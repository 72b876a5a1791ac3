/*
 * Carries the full generic type List<SecureQuestion> to Gson. A plain class literal loses the
 * element type through erasure.
 */
package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.data.SecureQuestion;

import java.util.List;

/**
 * The Gson type of the security questions argument.
 */
class QuestionListTypeToken extends TypeToken<List<SecureQuestion>> {
	final SecurityQuestionFragment fragment;

	QuestionListTypeToken(SecurityQuestionFragment fragment) {
		this.fragment = fragment;
	}
}
