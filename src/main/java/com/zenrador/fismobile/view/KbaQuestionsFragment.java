/*
 * Runs a knowledge-based question flow. On view creation it requests a secure token for the user,
 * with the reply going to a KbaQuestionsCallback. Questions are shown one at a time from
 * questions, indexed by questionIndex, and neither is set in this class before showQuestion reads
 * them. A tap shows one answer's checkmark; onSubmit stores the chosen ChoiceID in answersById
 * under the question's id and advances. After the last question, submitAnswers sends every stored
 * answer in a KBAAnswersRequest handled by KbaAnswerHandler. The content stays invisible until
 * showQuestion first runs.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.UserInfo;
import com.zenrador.data.communication.KBAAnswersData;
import com.zenrador.data.communication.KbaLoginResponseData;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ChallengeQs;
import com.zenrador.transport.KBAAuthRequestData;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.SecureOptTokenRequest;
import com.zenrador.transport.KBAAnswersRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.zenrador.util.UiUtils;
import com.google.gson.Gson;
import com.tasc_wealthcare.fismobile.R;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KbaQuestionsFragment extends SecureTokenFragment {

    /**
     * KbaAnswerResponseTask passes these two listeners to the incorrect-answer dialog.
     */
    final Callback leaveListener = new LeaveQuestionsListener(this);
    final Callback restartListener = new RestartQuestionsListener(this);

    private KbaAnswerHandler authCallback;

    private View rootView;
    private TextView questionText;

    private ViewGroup answersList;
    List<KbaLoginResponseData> questions;
    UserInfo userInfo;
    /**
     * Keyed by QuestionId, so answering a question again replaces its earlier answer.
     */
    final Map<String, ChallengeQs> answersById = new HashMap<>();
    /**
     * Starts at -1, meaning no question is shown yet; it must be set to a valid index before
     * showQuestion.
     */
    int questionIndex = -1;
    /**
     * Holds views for the current question's answers only, keyed by ChoiceID; showQuestion
     * rebuilds it for each question.
     */
    private final Map<String, View> answerViews = new HashMap<>();
    private LayoutInflater inflater;
    KbaQuestionsCallback tokenCallback;
    private View contentLayout;

    final void showQuestion() {
        contentLayout.setVisibility(View.VISIBLE);
        // Showing the first question, or any index below it, discards answers from an earlier
        // pass.
        if (questionIndex <= 0) {
            answersById.clear();
        }
        getHostActivity().scrollToTop();
        answersList.removeAllViews();
        answerViews.clear();
        // questionIndex must be between 0 and questions.size() - 1 here, or get throws.
        KbaLoginResponseData question = questions.get(questionIndex);
        questionText.setText(question.QuestionText);
        KBAAnswersData[] answersData = AppUtils.answersOrEmpty(question.Answers);
        AppUtils.sortAnswers(answersData);
        for (KBAAnswersData answerData : answersData) {
            View answerView = inflater.inflate(R.layout.hr_question_item, null);
            assert answerView != null;
            ((TextView) answerView.findViewById(R.id.question_text)).setText(answerData.ChoiceText);
            String id = answerData.ChoiceID;
            answerViews.put(id, answerView);
            // The listener carries the ChoiceID so a tap toggles the matching view.
            answerView.setOnClickListener(new AnswerClickListener(this, id));
            answersList.addView(answerView);
        }
    }

    /**
     * Hides every checkmark so that at most one stays visible.
     */
    private void clearCheckmarks() {
        for (String id : answerViews.keySet()) {
            View view = answerViews.get(id).findViewById(R.id.checkmark);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    void requestSecureToken(UserInfo userInfo, RequestCallback callback) {
        String onlineId = FisApplication.getInstance().getOnlineId();
        // With an empty online id, no request is sent and the user is asked to enter one.
        if (!TextUtils.isEmpty(onlineId)) {
            showProgress();
            try {
                sendRequest(new SecureOptTokenRequest(onlineId, userInfo), callback);
            } catch (Exception e) {
                AppUtils.logError(tag, "Error while sending SecureOptTokenRequest", e);
                hideProgress();
                showInternalError();
            }
        } else {
            getHostActivity().hideKeyboard();
            getHostActivity().showDialogRes(R.string.enter_non_empty_id);
            hideProgress();
        }
    }

    void submitAnswers() {
        KBAAuthRequestData request = new KBAAuthRequestData(answersById);
        String onlineId = FisApplication.getInstance().getOnlineId();
        KBAAnswersRequest secureRequest = new KBAAnswersRequest(onlineId, request);
        // The handler is kept in a field, and its fragment is this one.
        authCallback = new KbaAnswerHandler(this);
        showProgress();
        sendRequest(secureRequest, authCallback);
    }

    private String getSelectedAnswerId() {
        for (String id : answerViews.keySet()) {
            // Only one checkmark can be visible, so the HashMap's iteration order does not matter;
            // null means nothing is selected.
            View view = answerViews.get(id).findViewById(R.id.checkmark);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return id;
            }
        }
        return null;
    }

    void toggleAnswer(String answerId) {
        View answerView = answerViews.get(answerId);
        if (answerView == null) {
            AppUtils.logWarning(tag, String.format("View by key %s not found", answerId));
        } else {
            // clearCheckmarks has already hidden this view, so the check below always finds it
            // invisible. Tapping an answer, even one already selected, leaves it selected.
            clearCheckmarks();
            View view = answerView.findViewById(R.id.checkmark);
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    List<KbaLoginResponseData> parseQuestions(String strBody) {
        Gson gson = AppUtils.getGson();
        // Gson returns null for an empty body and throws on malformed JSON.
        KbaLoginResponseData[] questions = gson.fromJson(strBody, (Type) KbaLoginResponseData[].class);
        if (questions != null && questions.length != 0) {
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            return Arrays.asList(questions);
        } else {
            // A null or zero-length array is reported as an exception rather than an empty list.
            throw new RuntimeException("Empty json");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hr_login_scenario_two;
    }

    @Override
    protected void onSubmit() {
        String answerId = getSelectedAnswerId();
        if (TextUtils.isEmpty(answerId)) {
            UiUtils.createMessageDialog(getActivity(), getString(R.string.please_select_an_answer)).show();
        } else {
            // For example, with three questions and an index of 2, the answer is stored and the
            // index becomes 3. The check below then sends all the answers instead of showing
            // another question.
            if (questionIndex < questions.size()) {
                KbaLoginResponseData question = questions.get(questionIndex);
                ChallengeQs answer = new ChallengeQs();
                answer.QuestionId = question.QuestionId;
                answer.AnswerId = answerId;
                answersById.put(answer.QuestionId, answer);
                questionIndex++;
            }
            if (questionIndex >= questions.size()) {
                submitAnswers();
            } else {
                showQuestion();
            }
        }
    }

    @Override
    protected void onViewCreated(View rootView, LayoutInflater inflater) {
        this.rootView = rootView;
        this.inflater = inflater;
        contentLayout = this.rootView.findViewById(R.id.content_layout);
        // The content stays hidden until showQuestion makes it visible.
        contentLayout.setVisibility(View.INVISIBLE);
        questionText = (TextView) this.rootView.findViewById(R.id.question);
        answersList = (ViewGroup) this.rootView.findViewById(R.id.listview);
        userInfo = (UserInfo) getArguments().getSerializable("USER_INFO");
        tokenCallback = new KbaQuestionsCallback(this);
        // The token request starts as soon as the view is built; the question flow continues from
        // its callback.
        requestSecureToken(userInfo, tokenCallback);
    }
}
