/*
 * Runs the security-question step of sign-in. On view creation it parses a JSON question list from
 * the arguments, picks two at random and fills the two question areas. Submitting copies the typed
 * answers into those SecureQuestion objects and sends them in a QuestionAnswerRequest. Request
 * results are wrapped in a RequestResultTask and run on the main thread. handleError counts
 * invalid answers and switches the host to the locked-account screen at the third, and finishLogon
 * moves the logon activity to the password step.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureQuestion;
import com.zenrador.exception.InvalidAnswerException;
import com.zenrador.exception.PasswordChangeException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.QuestionAnswerRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The secret question screen.
 * 
 */
public class SecurityQuestionFragment extends SecureTokenFragment implements RequestCallback {

  /**
   * After a successful populate this holds exactly two questions; when the list has fewer than two
   * or parsing fails, it stays empty. Each entry's Answer is written by collectAnswers.
   */
  private final List<SecureQuestion> questions = new ArrayList<SecureQuestion>();

  private View questionView; // host fragment view

  private QuestionAnswerRequest answerRequest;

  /**
   * Incremented only by handleError on InvalidAnswerException and never reset in this class, so
   * the count lasts for this fragment instance.
   */
  private int failedAttempts;

  public boolean hasTooManyAttempts() {
    return failedAttempts >= 3;
  }

  @Override
  protected int getLayoutId() {
    return LayoutResolver.getSigninQuestionLayout();
  }

  @Override
  protected void onSubmitClicked() {
    // Submission is skipped entirely unless isActivityReady reports true.
    if (isActivityReady()) {
      onSubmit(questionView);
    }
  }

  @Override
  protected void onViewCreated(final View view, final LayoutInflater inflater) {
    this.errorView = (TextView) view.findViewById(R.id.signin_question_erroranswer);
    this.questionView = view;
    populateQuestions(this.getArguments().getString("questions"), this.questionView);
  }

  /**
   * From RequestCallback
   * 
   */
  @Override
  public void onRequestResult(final RequestResult result) {
    runOnMainThread(new RequestResultTask(this, result));
  }

  void onSubmit(final View view) {
    this.hideError();
    this.getHostActivity().hideKeyboard();

    // Answers must be collected before submitAnswers, which validates the Answer fields, not the
    // text boxes.
    collectAnswers(view);
    submitAnswers();
  }

  private void submitAnswers() {
    // With no questions loaded, nothing is sent and no error is shown.
    if (this.questions.size() > 0) {      
      for (SecureQuestion question : this.questions) {
        // A single blank or missing answer blocks the whole submission before the progress
        // indicator appears.
        if (question == null || TextUtils.isEmpty(question.Answer)) {
          this.showErrorRes(R.string.please_enter_answer);
          return;
        }
      }

      this.showProgress();
      try {
        // The request carries the application's online id and both questions with their trimmed
        // answers.
        this.answerRequest = new QuestionAnswerRequest(FisApplication.getInstance().getOnlineId(), this.questions);
        sendRequest(this.answerRequest, this);
      }
      catch (Exception e) {
        AppUtils.logError(tag, "Error while sending QuestionAnswer", e);
        hideProgress();
        showInternalError();
      }
    }
  }

  /**
   * Shows the message matching the given error.
   */
  public void handleError(final Throwable e) {
    try {
      if (this.isPasswordChangeError(e)) {
        this.getHostActivity().showErrorDialog(this.getString(R.string.signin_error_password_change_required));
      }
      else if (e instanceof InvalidAnswerException) {
        // Example: the third InvalidAnswerException raises the count to 3, so the locked-account
        // screen is shown instead of the invalid-answers message.
        this.failedAttempts++;

        if (this.hasTooManyAttempts()) {
          this.hideProgress();
          this.getHostActivity().showLockedAccount();
        }
        else {
          this.showErrorRes(R.string.invalid_answers);
        }
      }
      else {
        this.showError(AppUtils.getErrorMessage(e));
      }
    }
    finally {
      // Runs on every branch, including when showing the dialog or the error throws.
      this.hideProgress();
    }
  }

  public void finishLogon(final String errorMessage) {
    try {
      // Any failure switching to the password step, such as a failed activity lookup, shows the
      // internal-error text instead.
      this.getActivityAs(SecureLogonFragmentActivity.class).showPassword();
    }
    catch (Exception e) {
      this.showError(this.getString(R.string.internal_error));
    }
    finally {
      this.hideProgress();
    }
  }

  @SuppressWarnings("rawtypes")
  private void populateQuestions(final String questionsArray, final View view) {
    try {
      this.questions.clear();
      List<SecureQuestion> list = AppUtils.getGson().fromJson(questionsArray, new QuestionListTypeToken(this).getType());
      // Two questions are needed to fill both areas; with fewer, the session is cleared and the
      // user is sent back to the main logon, skipping the fill loop below.
      if (list.size() < 2) {
          this.getHostActivity().showInternalError();
          AppUtils.clearSession(this.getActivity());
          this.getActivityAs(SecureLogonFragmentActivity.class).showMainLogon();
          return;
      }
      // Shuffling and then taking the first two picks a random pair; for example, a list of 5
      // yields 2 distinct questions chosen at random.
      Collections.shuffle(list);
      for (int i = 0; i < 2; i++) {
        this.questions.add(list.get(i));
      }
    }
    catch (Exception e) {
      // Parse failures are only logged; questions stays empty, so the loop below fills nothing.
      AppUtils.logError(tag, "", e);
    }

    for (int i = 0; i < this.questions.size(); i++) {
      ((TextView) view.findViewById(this.questionAreaId(i)).findViewById(R.id.tv_question)).setText(this.questions.get(i).Content);

      if (AppConfig.testMode) {
        ((EditText) view.findViewById(this.questionAreaId(i)).findViewById(R.id.et_answer)).setText(AppConfig.sessionToken);
      }
    }
  }

  private boolean isPasswordChangeError(final Throwable e) {
    return e instanceof PasswordChangeException;
  }

  private int questionAreaId(final int index) {
    // Any index other than 0 maps to the second area, which fits the two-question limit.
    return index == 0 ? R.id.question_area_1 : R.id.question_area_2;
  }

  private void collectAnswers(final View v) {
    for (int i = 0; i < this.questions.size(); i++) {
      View area = v.findViewById(this.questionAreaId(i));

      // A missing area leaves that question's Answer as it was.
      if (area != null) {
        EditText editText = (EditText) area.findViewById(R.id.et_answer); 
        this.questions.get(i).Answer = AppUtils.getTextOrDefault(editText, "").trim();
      }
    }
  }

}
