/*
 * Posts the user name with the answered questions and maps the two refusal statuses to their own
 * exceptions, so callers can tell a wrong answer from a required password change.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureQuestion;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.InvalidAnswerException;
import com.zenrador.exception.PasswordChangeException;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Sends the answers to the security questions of the online id being signed in. Wrong answers are
 * refused with 401 (InvalidAnswerException); a member who must change the password first gets 403
 * (PasswordChangeException).
 */
public class QuestionAnswerRequest extends Request {
	public String UserName;
	public List<SecureQuestion> Questions;

	public QuestionAnswerRequest(String userName, List<SecureQuestion> questions) {
		UserName = userName;
		Questions = questions;
	}

	@Override
	protected String getPath() {
		return "logon/answers";
	}

	@Override
	protected Throwable toException(int status, String body) {
		// The 401 exception also keeps the status; both exceptions take their text from the
		// reply's Message.
		if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
			return new InvalidAnswerException(status, ServerResponse.from(body).Message);
		} else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
			return new PasswordChangeException(ServerResponse.from(body).Message);
		}
		// Any other failing status falls back to the IOException that carries the raw reply.
		return super.toException(status, body);
	}
}
