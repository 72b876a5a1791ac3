/*
 * Drives the sign-in screen in Robolectric against a StubServer: each test builds
 * SecureLogonFragmentActivity, submits an online id, and follows the step the member's server
 * record leads to, whether password, security questions, text or email code, KBA choices,
 * registration, a locked account or the unsupported-version screen. Helpers type, click and wait
 * for the progress indicator to hide, then read the fragment in R.id.frame_left, visible texts,
 * the latest dialog or the next started intent. answer() takes the right answers from the member's
 * stored questions, and some tests edit member records first to reach expiry, lockout and version
 * cases.
 */
package com.zenrador.fismobile;

import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ConfirmationCodeFragment;
import com.zenrador.fismobile.view.ConfirmationMethodFragment;
import com.zenrador.fismobile.view.KbaQuestionsFragment;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.PasswordSignInFragment;
import com.zenrador.fismobile.view.ProfileFragmentActivity;
import com.zenrador.fismobile.view.RegisterFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.fismobile.view.SecurityQuestionFragment;
import com.zenrador.fismobile.view.SignInFragment;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the start screen, against the stand-in's members. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Server for this test; member records are read for expected answers and edited to steer the
     * flow.
     */
    private StubServer server;
    /**
     * Replaced by a freshly built activity in tests that sign in a second time.
     */
    private SecureLogonFragmentActivity logon;

    @Before
    public void start() throws Exception {
        // Started before the activity so any request it sends has a server to reach.
        server = TestApp.startServer();
        logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
    }

    /**
     * Each sign-in step is a fragment in R.id.frame_left; tests identify the step by its class.
     */
    private Fragment shown() {
        return logon.getSupportFragmentManager().findFragmentById(R.id.frame_left);
    }

    /**
     * Every click that may send a request waits here, so assertions see the reply.
     */
    private void waitForReply() {
        TestApp.idleUntil(() -> !logon.isProgressShowing());
    }

    private void type(int id, String text) {
        ((EditText) logon.findViewById(id)).setText(text);
    }

    private void click(int id) {
        logon.findViewById(id).performClick();
        waitForReply();
    }

    private void submitId(String id) {
        type(R.id.et_onlineid, id);
        click(R.id.btn_signin);
    }

    /**
     * Returns null for a view that is not VISIBLE, so a stale error text never matches an expected
     * message.
     */
    private String text(int id) {
        TextView view = logon.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Reads Robolectric's latest dialog; a dismissed one gives null, and one with no R.id.message
     * view makes getText throw.
     */
    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.message)).getText().toString() : null;
    }

    /**
     * Throws NullPointerException if no dialog was ever shown.
     */
    private static void clickDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Robolectric removes the intent it returns, so a second call gives the next started activity
     * or null.
     */
    private Intent next() {
        return shadowOf(logon).getNextStartedActivity();
    }

    /**
     * Gives null when no activity started, as after a refused password; otherwise builds
     * MainActivity from the intent so tests can check the home screen.
     */
    private MainActivity password(String password) {
        assertTrue(shown() instanceof PasswordSignInFragment);
        type(R.id.et_password, password);
        click(R.id.btn_key_signin);
        Intent home = next();
        return home == null ? null : Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    /** Types the answers of the two questions shown, from the member's questions in the stand-in. */
    private void answer(String user, String wrong) {
        // Both question areas are filled; each gets `wrong`, or when `wrong` is null, the Answer
        // of the stored question whose Content equals the shown text, left null if none matches.
        for (int area : new int[] {R.id.question_area_1, R.id.question_area_2}) {
            View view = logon.findViewById(area);
            String question = ((TextView) view.findViewById(R.id.tv_question)).getText().toString();
            String answer = wrong;
            for (var q : server.member("members", user).getAsJsonArray("Questions"))
                if (wrong == null && q.getAsJsonObject().get("Content").getAsString().equals(question))
                    answer = q.getAsJsonObject().get("Answer").getAsString();
            ((EditText) view.findViewById(R.id.et_answer)).setText(answer);
        }
        // One submit sends both answers together.
        click(R.id.submit);
    }

    /** Signs in as the KBA member and waits for the questions the KBA screen loads. */
    private void submitKbaMember() {
        // "kwilson" is the member whose record leads to the KBA screen.
        submitId("kwilson");
        // text() is null while the view is hidden, so the wait requires a visible, non-empty
        // question, which arrives after its own request.
        TestApp.idleUntil(() -> text(R.id.question) != null && !text(R.id.question).isEmpty());
    }

    private void chooseKba(String choice) {
        ViewGroup choices = logon.findViewById(R.id.listview);
        // Every row whose texts contain the choice is clicked, so a choice text shared by two rows
        // clicks both.
        for (int i = 0; i < choices.getChildCount(); i++)
            if (Views.texts(choices.getChildAt(i)).contains(choice))
                choices.getChildAt(i).performClick();
        // The chosen answer is sent by a separate submit.
        click(R.id.submit);
    }

    @Test
    public void startScreenShowsTheOnlineIdForm() {
        assertTrue(shown() instanceof SignInFragment);
        List<String> texts = Views.texts(logon);
        // The full text list is the failure message, so a missing label shows what was on screen.
        assertTrue(texts.toString(), texts.contains("Save online ID"));
        assertTrue(texts.contains("Sign in"));
        assertTrue(texts.contains(logon.getString(R.string.register_register)));
        assertEquals(logon.getString(R.string.logon_bottom_text), text(R.id.bottom_text));
    }

    @Test
    public void blockedMemberGetsTheLockedAccountScreenAndBackReturnsToSignIn() {
        // A blocked member is sent to LockedAccountActivity and the sign-in activity finishes.
        submitId("blocked1");
        Intent locked = next();
        assertEquals(LockedAccountActivity.class.getName(), locked.getComponent().getClassName());
        assertTrue(logon.isFinishing());
        LockedAccountActivity screen = Robolectric.buildActivity(LockedAccountActivity.class, locked).setup().get();
        // The locked screen shows the Html.fromHtml rendering of register_error_locked_account.
        assertEquals(Html.fromHtml(screen.getString(R.string.register_error_locked_account)).toString(),
            ((TextView) screen.findViewById(R.id.tv_security_answers_locked_account)).getText().toString());
        // Back from the locked screen starts sign-in again.
        screen.onBackPressed();
        assertEquals(SecureLogonFragmentActivity.class.getName(),
            shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownIdGoesToThePasswordStep() {
        // The id is trimmed before it is stored, so "  nobody42 " becomes "nobody42"; an unknown
        // id still moves on to the password step.
        submitId("  nobody42 ");
        assertEquals("nobody42", FisApplication.getInstance().getOnlineId());
        assertTrue(shown() instanceof PasswordSignInFragment);
    }

    @Test
    public void emptyIdAsksForOneAndSendsNothing() {
        // A whitespace-only id counts as empty: a toast, no step change, no started activity and
        // no stored online id.
        submitId("   ");
        assertEquals(logon.getString(R.string.enter_non_empty_id), Views.toast());
        assertTrue(shown() instanceof SignInFragment);
        assertNull(next());
        assertNull(FisApplication.getInstance().getOnlineId());
    }

    @Test
    public void rightPasswordStartsTheSessionAndOpensHome() {
        // TestApp.signIn runs the whole id-and-password path; the session then holds the member's
        // TPA id "T100", access 1 and account data naming "Health Care FSA".
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        assertTrue(FisApplication.getInstance().isLoggedIn());
        assertEquals("T100", FisApplication.getInstance().getTpaId());
        assertTrue(FisApplication.getInstance().hasAccess(1));
        assertTrue(FisApplication.getInstance().getAccountData().contains("Health Care FSA"));
        assertTrue(home.findViewById(R.id.main_accts).isShown());
    }

    @Test
    public void blankOrWrongPasswordIsRefused() {
        submitId("jsmith");
        // A blank password gives a toast and no started activity.
        assertNull(password("   "));
        assertEquals(logon.getString(R.string.enter_non_empty_password), Views.toast());
        assertNull(password("wrong"));
        // A wrong password shows the server's message in the incorrect-password text view.
        assertEquals("The online ID or password you entered is not correct.", text(R.id.signin_key_incorrect_password));
    }

    @Test
    public void savedOnlineIdIsListedAtTheNextStart() {
        type(R.id.et_onlineid, "jsmith");
        // Save online ID must be checked before sign-in for the id to be kept.
        logon.findViewById(R.id.cb_save_online_id).performClick();
        click(R.id.btn_signin);
        password("Passw0rd!");

        logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        // With a saved id the next start lists it instead of the id field.
        assertNull(logon.findViewById(R.id.et_onlineid));
        ViewGroup saved = logon.findViewById(R.id.prefilled_users_area);
        assertEquals(1, saved.getChildCount());
        assertEquals("jsmith", ((TextView) saved.getChildAt(0)).getText().toString());
        // Clicking a saved id submits it, so the reply is waited for before the password step.
        saved.getChildAt(0).performClick();
        waitForReply();
        assertTrue(password("Passw0rd!") != null);

        logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        // The id "signin_use_differenr_user_id" is used as it stands; it brings the id field back
        // and removes the saved list.
        click(R.id.signin_use_differenr_user_id);
        assertTrue(logon.findViewById(R.id.et_onlineid).isShown());
        assertNull(logon.findViewById(R.id.prefilled_users_area));
    }

    @Test
    public void securityQuestionsAnsweredRightLeadToThePassword() {
        submitId("mbrown");
        assertTrue(shown() instanceof SecurityQuestionFragment);
        // The shown question must appear in the member's stored record, so questions come from
        // server data.
        String question = ((TextView) logon.findViewById(R.id.question_area_2).findViewById(R.id.tv_question)).getText().toString();
        assertTrue(question, server.member("members", "mbrown").toString().contains(question));
        answer("mbrown", null);
        assertTrue(password("Passw0rd!") != null);
    }

    /** A member with no cards, alerts or profile on file sees none and their own e-mail, and stays signed in. */
    @Test
    public void memberWithNothingOnFileOpensCardsAlertsAndProfile() {
        submitId("mbrown");
        answer("mbrown", null);
        MainActivity home = password("Passw0rd!");
        CardsFragmentActivity cards = Views.open(home, R.id.main_cards, CardsFragmentActivity.class);
        // The error layout exists only after the cards reply, so the wait needs both the view and
        // a hidden progress indicator.
        TestApp.idleUntil(() -> cards.findViewById(R.id.error_layout) != null && !cards.isProgressShowing());
        assertTrue(cards.findViewById(R.id.error_layout).isShown());
        MyAlertsFragmentActivity alerts = Views.open(home, R.id.main_alerts, MyAlertsFragmentActivity.class);
        TestApp.idleUntil(() -> !alerts.isProgressShowing());
        // No alerts on file leaves the list adapter empty.
        assertEquals(0, ((ListView) alerts.findViewById(R.id.list_view)).getAdapter().getCount());
        ProfileFragmentActivity profile = Views.open(home, R.id.main_profile, ProfileFragmentActivity.class);
        TestApp.idleUntil(() -> profile.findViewById(R.id.dependants) != null && !profile.isProgressShowing());
        assertTrue(Views.texts(profile).contains("mary.brown@example.com"));
        assertTrue(FisApplication.getInstance().isLoggedIn());
        // The home intent was consumed by password(); null here means sign-in started nothing
        // more, such as a return to sign-in.
        assertNull(next());
    }

    @Test
    public void securityQuestionsRefuseEmptyAndWrongAnswersAndLockAtTheThird() {
        submitId("mbrown");
        answer("mbrown", "  ");
        // Blank answers are refused locally with please_enter_answer and, by the count below, do
        // not use up an attempt.
        assertEquals(logon.getString(R.string.please_enter_answer), text(R.id.signin_question_erroranswer));
        answer("mbrown", "wrong");
        assertEquals(logon.getString(R.string.invalid_answers), text(R.id.signin_question_erroranswer));
        // The second wrong pair still starts nothing.
        answer("mbrown", "wrong");
        assertNull(next());
        answer("mbrown", "wrong");
        // The third wrong pair locks the account and opens LockedAccountActivity with
        // security_answers_attempts_limit_exhausted.
        LockedAccountActivity locked = Robolectric.buildActivity(LockedAccountActivity.class, next()).setup().get();
        assertEquals(Html.fromHtml(locked.getString(R.string.security_answers_attempts_limit_exhausted)).toString(),
            ((TextView) locked.findViewById(R.id.tv_security_answers_locked_account)).getText().toString());

        logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        // The lock is kept on the server, so a later sign-in goes straight to the locked screen.
        submitId("mbrown");
        assertEquals(LockedAccountActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void memberWhosePasswordMustChangeIsTold() {
        submitId("pchange");
        answer("pchange", null);
        // Right answers for this member give a toast that a password change is needed, and the
        // questions step stays shown.
        assertEquals(logon.getString(R.string.signin_error_password_change_required), Views.toast());
        assertTrue(shown() instanceof SecurityQuestionFragment);
    }

    @Test
    public void textMessageCodeLeadsToThePassword() {
        submitId("tlee");
        assertTrue(shown() instanceof ConfirmationMethodFragment);
        Spinner numbers = logon.findViewById(R.id.sms_spinner_button);
        // This member has three numbers to choose from; index 2 picks the last.
        assertEquals(3, numbers.getCount());
        numbers.setSelection(2);
        click(R.id.submit);
        assertTrue(shown() instanceof ConfirmationCodeFragment);
        // The code the server accepts for tlee.
        type(R.id.confirmation_code_edit_text, "482913");
        click(R.id.submit);
        assertTrue(password("Passw0rd!") != null);
    }

    @Test
    public void codeMustBeGivenRightAndInTime() {
        submitId("tlee");
        click(R.id.submit);
        // The first submit sends a code; the second, with the field empty, is refused locally.
        click(R.id.submit);
        assertEquals(logon.getString(R.string.enter_non_empty_confirmation_code), text(R.id.error_message));
        type(R.id.confirmation_code_edit_text, "111111");
        click(R.id.submit);
        assertEquals(logon.getString(R.string.code_not_valid), text(R.id.error_message));
        // A negative CodeMinutes on the member makes even the right code expired; the server's
        // message comes as a dialog and the code step stays.
        server.member("members", "tlee").addProperty("CodeMinutes", -1);
        type(R.id.confirmation_code_edit_text, "482913");
        click(R.id.submit);
        assertEquals("The code has expired. Please ask for a new one.", dialog());
        assertTrue(shown() instanceof ConfirmationCodeFragment);
    }

    @Test
    public void emailCodeGoesToTheAddressOnFile() {
        submitId("rgarcia");
        Spinner methods = logon.findViewById(R.id.confirmation_spinner_button);
        // For this member email is preselected and the address on file is filled in.
        assertEquals(logon.getString(R.string.email), methods.getSelectedItem());
        assertEquals("rosa.garcia@example.com", ((EditText) logon.findViewById(R.id.email_edit_text)).getText().toString());
        click(R.id.submit);
        type(R.id.confirmation_code_edit_text, "730512");
        click(R.id.submit);
        assertTrue(password("Passw0rd!") != null);
    }

    @Test
    public void textMessageWithoutANumberIsRefused() {
        JsonObject member = server.member("members", "tlee");
        // A Phone of only separators and no MobileNum leaves no number, so the submit gives an
        // invalid_phone toast and stays.
        member.addProperty("Phone", " ; ");
        member.remove("MobileNum");
        submitId("tlee");
        click(R.id.submit);
        assertEquals(logon.getString(R.string.invalid_phone), Views.toast());
        assertTrue(shown() instanceof ConfirmationMethodFragment);
    }

    @Test
    public void kbaQuestionsAnsweredRightLeadToThePassword() {
        submitKbaMember();
        assertTrue(shown() instanceof KbaQuestionsFragment);
        assertEquals("Which of these streets have you lived on?", text(R.id.question));
        // The KBA questions come in order, the streets question first and then the cars question.
        chooseKba("Maple Avenue");
        assertEquals("Which of these cars have you owned?", text(R.id.question));
        chooseKba("Honda Civic");
        assertTrue(password("Passw0rd!") != null);
    }

    @Test
    public void kbaNeedsAChoiceAndRefusesWrongOnes() {
        submitKbaMember();
        click(R.id.submit);
        // Submitting with no choice gives a please_select_an_answer dialog and sends nothing.
        assertEquals(logon.getString(R.string.please_select_an_answer), dialog());
        chooseKba("Oak Street");
        chooseKba("Honda Civic");
        // The refusal comes only after both choices, with a wrong first one, so answers are judged
        // together.
        assertEquals(logon.getString(R.string.signin_question_incorrect_answer), dialog());
        clickDialog(R.id.ok);
        // Dismissing the refusal restarts from the first question.
        assertEquals("Which of these streets have you lived on?", text(R.id.question));
    }

    @Test
    public void backAsksBeforeCancellingALaterStepAndLeavesFromTheFirst() {
        submitId("jsmith");
        logon.onBackPressed();
        // Back on a later step asks with cancel_login_alert; OK marks the login cancelled and
        // finishes.
        assertEquals(logon.getString(R.string.cancel_login_alert), dialog());
        clickDialog(R.id.ok);
        assertTrue(logon.isLoginCancelled());
        assertTrue(logon.isFinishing());

        logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        // On the first step back finishes without asking.
        logon.onBackPressed();
        assertTrue(logon.isFinishing());
    }

    @Test
    public void registerOpensTheRegistrationAndARedirectedMemberToo() {
        click(R.id.btn_register);
        assertEquals(RegisterFragmentActivity.class.getName(), next().getComponent().getClassName());

        logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        submitId("newhire");
        Intent register = next();
        assertEquals(RegisterFragmentActivity.class.getName(), register.getComponent().getClassName());
        // An id the server redirects to registration opens it with the id in the ONLINE_ID extra.
        assertEquals("newhire", register.getStringExtra("ONLINE_ID"));
    }

    @Test
    public void unfinishedRegistrationIsOfferedAtThePasswordStep() {
        submitId("pending1");
        // Right password for an unfinished registration starts no home screen; a
        // please_finish_registration dialog appears, and OK opens registration with the id.
        assertNull(password("Passw0rd!"));
        assertEquals(logon.getString(R.string.please_finish_registration), dialog());
        clickDialog(R.id.ok);
        Intent register = next();
        assertEquals(RegisterFragmentActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("pending1", register.getStringExtra("ONLINE_ID"));
    }

    @Test
    public void unsupportedAppVersionOpensItsScreen() {
        // The "Settings" entry in the members data holds MinimumAppVersion; raising it sends the
        // next sign-in to VersionNotSupportedActivity.
        server.member("members", "Settings").addProperty("MinimumAppVersion", "2.0");
        submitId("jsmith");
        Intent unsupported = next();
        assertEquals(VersionNotSupportedActivity.class.getName(), unsupported.getComponent().getClassName());
        VersionNotSupportedActivity screen = Robolectric.buildActivity(VersionNotSupportedActivity.class, unsupported).setup().get();
        assertEquals(screen.getString(R.string.unsupported_version),
            ((TextView) screen.findViewById(R.id.tv_unsupported)).getText().toString());
        TextView link = screen.findViewById(R.id.tv_version_download_link_text);
        // The link text must include version_link_url_title.
        assertTrue(link.getText().toString().contains(screen.getString(R.string.version_link_url_title)));
        // Resumed with nobody signed in, it stays on top; its link opens the store page.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);
        // Clicking the first URLSpan of the link starts an intent whose data is version_link_url.
        assertEquals(screen.getString(R.string.version_link_url), shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
