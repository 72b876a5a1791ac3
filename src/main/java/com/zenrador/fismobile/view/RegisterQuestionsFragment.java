/*
 * Collects two question/answer pairs, stores them in the enrollment data, and picks the next
 * registration screen from the data's secure-logon type. The two arrays are filled in initView and
 * read in onNext, so onNext depends on the view having been built.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SecureQuestion;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The new account's two security questions and answers. Then, by the setup the create-user reply
 * named: a one-time code to the phone or e-mail, the KBA questions, or straight on to the e-mail.
 */
public class RegisterQuestionsFragment extends RegisterStepFragment {
	/**
	 * Slot i of this array pairs with slot i of answerEditTexts; both arrays hold exactly two.
	 */
	private final Spinner[] questionSpinners = new Spinner[2];
	private final EditText[] answerEditTexts = new EditText[2];

	@Override
	protected int getLayoutId() {
		return R.layout.register_questions;
	}

	@Override
	protected void initView(View view, LayoutInflater inflater) {
		prepareView();
		String[] questions = getResources().getStringArray(R.array.security_questions);
		questionSpinners[0] = (Spinner) view.findViewById(R.id.question_spinner_1);
		questionSpinners[1] = (Spinner) view.findViewById(R.id.question_spinner_2);
		answerEditTexts[0] = (EditText) view.findViewById(R.id.answer_1);
		answerEditTexts[1] = (EditText) view.findViewById(R.id.answer_2);
		// Both spinners get the full question list. Selecting positions 0 and 1 starts them on
		// different questions.
		for (int i = 0; i < 2; i++) {
			questionSpinners[i].setAdapter(UiUtils.createStringArrayAdapter(getActivity(), questions));
			questionSpinners[i].setSelection(i);
		}
	}

	@Override
	protected void onNext() {
		List<SecureQuestion> questions = new ArrayList<SecureQuestion>();
		for (int i = 0; i < 2; i++) {
			SecureQuestion question = new SecureQuestion();
			question.Content = (String) questionSpinners[i].getSelectedItem();
			question.Answer = answerEditTexts[i].getText().toString().trim();
			// Answers are trimmed first, so an all-space answer counts as empty. The first empty
			// answer stops the step before anything is stored. Example: "Rex" and "  " show the
			// error, and Questions keeps its old value.
			if (question.Answer.length() == 0) {
				showErrorRes(R.string.please_enter_answer);
				return;
			}
			questions.add(question);
		}
		// Reached only when both answers are filled, so any earlier error message is cleared
		// before moving on.
		hideError();
		enrollRequestData.Questions = questions;
		RegisterFragmentActivity activity = getActivityAs(RegisterFragmentActivity.class);
		SecureLogonActionType setup = enrollRequestData.secureLogonActionType;
		// These are == comparisons, so a null type matches neither branch and falls through to the
		// e-mail step.
		if (setup == SecureLogonActionType.KBA) {
			activity.openFragmentByName("KBA_QUESTIONS", getRequestBundle(), true);
		} else if (setup == SecureLogonActionType.OOB_SMS || setup == SecureLogonActionType.OTP_EMAIL) {
			activity.openFragmentByName("REGISTER_SECURE_AUTH_SETUP_FRAGMENT", getRequestBundle(), true);
		} else {
			activity.showEmail(getRequestBundle());
		}
	}
}
