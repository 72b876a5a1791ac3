/*
 * Drives the registration flow in Robolectric against the StubServer from TestApp.startServer(),
 * reaching the RegisterFragmentActivity the way a member does, through the sign-in screen's
 * register button. Tests fill fields with set(), submit with click(), which waits until the
 * activity's progress indicator hides, and then read the current step from the fragment in
 * R.id.frame_left, the visible error text or the latest dialog's message. The server's member data
 * is read back to confirm what registration stored, and in one test it is changed mid-flow to
 * force a later failure.
 */
package com.zenrador.fismobile;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.ChangeEmailFragment;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.QuestionsEditText;
import com.zenrador.fismobile.view.RegisterCompletedFragment;
import com.zenrador.fismobile.view.RegisterFragmentActivity;
import com.zenrador.fismobile.view.RegisterPreviewFragment;
import com.zenrador.fismobile.view.RegisterQuestionsFragment;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.fismobile.view.SecurityQuestionFragment;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration against the stand-in, which keeps the accounts it creates. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Server for this test, returned by TestApp.startServer(); tests read the accounts it keeps
     * and may edit them.
     */
    private StubServer server;
    /**
     * Built from the intent the sign-in screen started, so it carries whatever extras that click
     * put on it.
     */
    private RegisterFragmentActivity register;

    @Before
    public void start() throws Exception {
        // Started before any activity is built, so requests sent from their setup or later clicks
        // have a server to answer them.
        server = TestApp.startServer();
        SecureLogonFragmentActivity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        logon.findViewById(R.id.btn_register).performClick();
        // getNextStartedActivity hands back the intent recorded by the register click; building
        // from it keeps the screen as the app opens it.
        register = Robolectric.buildActivity(RegisterFragmentActivity.class, shadowOf(logon).getNextStartedActivity()).setup().get();
    }

    /**
     * Every registration step is a fragment in R.id.frame_left, so tests name the current step by
     * its class; the result is null when nothing is placed there.
     */
    private Fragment shown() {
        return register.getSupportFragmentManager().findFragmentById(R.id.frame_left);
    }

    /**
     * Some fields are QuestionsEditText and others plain EditText; the instanceof check picks the
     * right setText, and any other view type under the id throws ClassCastException.
     */
    private void set(int id, String text) {
        View field = register.findViewById(id);
        if (field instanceof QuestionsEditText)
            ((QuestionsEditText) field).setText(text);
        else
            ((EditText) field).setText(text);
    }

    /**
     * Waits through TestApp.idleUntil until isProgressShowing is false, so the following assertion
     * sees the reply to whatever request the click sent.
     */
    private void click(int id) {
        register.findViewById(id).performClick();
        TestApp.idleUntil(() -> !register.isProgressShowing());
    }

    /**
     * A hidden error view gives null instead of its old text, so an assertEquals on an expected
     * message fails when no error is showing.
     */
    private String error() {
        TextView error = register.findViewById(R.id.error_message);
        return error.isShown() ? error.getText().toString() : null;
    }

    /**
     * Static because Robolectric tracks the latest dialog globally, not per activity; a dismissed
     * dialog gives null. The dialog must have a TextView with id R.id.message, or getText throws.
     */
    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.message)).getText().toString() : null;
    }

    /** Fills the first step; a null password keeps the fields as they are. */
    private void fill(String user, String password, String employeeId, String employerId) {
        set(R.id.username_edit_text, user);
        set(R.id.password_edit_text, password);
        set(R.id.confirm_password_edit_text, password);
        set(R.id.first_name_edit_text, "Ann");
        set(R.id.last_name_edit_text, "Lee");
        set(R.id.email_edit_text, "ann.lee@example.com");
        set(R.id.employee_id_edit_text, employeeId);
        set(R.id.registration_id, employerId);
        // performClick toggles the box, so it is clicked only when unchecked; repeated fill calls
        // leave terms accepted, and eachFieldIsCheckedInTurn relies on one extra click to clear
        // it.
        if (!((CheckBox) register.findViewById(R.id.terms_of_use_checkbox)).isChecked())
            register.findViewById(R.id.terms_of_use_checkbox).performClick();
    }

    private void answerQuestions() {
        // Fails at once if the first step did not advance, before answers are typed into fields
        // that may not exist.
        assertTrue(shown() instanceof RegisterQuestionsFragment);
        set(R.id.answer_1, "Rex");
        set(R.id.answer_2, "Denver");
        click(R.id.submit);
    }

    @Test
    public void newAccountIsCreatedEnrolledAndSignsInThenAndLater() {
        fill("annlee7", "Passw0rd!", "E3003", "ACME01");
        click(R.id.submit);
        answerQuestions();
        assertTrue(shown() instanceof ChangeEmailFragment);
        // Name fields are filled after a reply arrives, so the test waits for first_name_text to
        // have text before reading the last name.
        TestApp.idleUntil(() -> ((TextView) register.findViewById(R.id.first_name_text)).length() > 0);
        assertEquals("Lee", ((TextView) register.findViewById(R.id.last_name_text)).getText().toString());
        set(R.id.email_edit_text, "ann@");
        click(R.id.submit);
        assertEquals(register.getString(R.string.please_enter_valid, register.getString(R.string.email_address)), error());
        set(R.id.email_edit_text, "ann@example.com");
        click(R.id.submit);
        assertTrue(shown() instanceof RegisterPreviewFragment);
        assertTrue(Views.texts(register).contains("ann@example.com"));
        click(R.id.submit);
        assertTrue(shown() instanceof RegisterCompletedFragment);
        // By the completed step the new email is already stored under "annlee7" in the server's
        // members data.
        assertEquals("ann@example.com", server.member("members", "annlee7").get("Email").getAsString());
        click(R.id.submit);
        Intent home = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The last submit signs the new member in and opens MainActivity.
        assertTrue(FisApplication.getInstance().isLoggedIn());

        // The next sign-in asks the security questions set up here.
        FisApplication.getInstance().endSession();
        // Sign-in uses a fresh logon activity after endSession; landing on
        // SecurityQuestionFragment shows the answers from answerQuestions were stored.
        SecureLogonFragmentActivity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText("annlee7");
        logon.findViewById(R.id.btn_signin).performClick();
        TestApp.idleUntil(() -> !logon.isProgressShowing());
        assertTrue(logon.getSupportFragmentManager().findFragmentById(R.id.frame_left) instanceof SecurityQuestionFragment);
    }

    @Test
    public void eachFieldIsCheckedInTurn() {
        // Only the first failing check is shown, so each fill fixes the earlier fields and breaks
        // one later one: empty user name, empty registration id, short "ann", underscore in
        // "ann_lee", weak "password", mismatched confirmation, incomplete email, then unchecked
        // terms.
        click(R.id.submit);
        assertEquals(register.getString(R.string.should_not_be_empty, register.getString(R.string.user_name)), error());
        fill("annlee7", "Passw0rd!", "E3003", "");
        click(R.id.submit);
        assertEquals(register.getString(R.string.should_not_be_empty, register.getString(R.string.registration_id_or_card)), error());
        fill("ann", "Passw0rd!", "E3003", "ACME01");
        click(R.id.submit);
        assertEquals(register.getString(R.string.un_length), error());
        fill("ann_lee", "Passw0rd!", "E3003", "ACME01");
        click(R.id.submit);
        assertEquals(register.getString(R.string.un_spec_error), error());
        fill("annlee7", "password", "E3003", "ACME01");
        click(R.id.submit);
        assertEquals(register.getString(R.string.please_enter_valid, register.getString(R.string.password)), error());
        fill("annlee7", "Passw0rd!", "E3003", "ACME01");
        set(R.id.confirm_password_edit_text, "Passw0rd?");
        click(R.id.submit);
        assertEquals(register.getString(R.string.password_doesnt_match), error());
        fill("annlee7", "Passw0rd!", "E3003", "ACME01");
        set(R.id.email_edit_text, "ann.lee@");
        click(R.id.submit);
        assertEquals(register.getString(R.string.please_enter_valid, register.getString(R.string.email)), error());
        fill("annlee7", "Passw0rd!", "E3003", "ACME01");
        // fill left the box checked, so this one click clears it.
        register.findViewById(R.id.terms_of_use_checkbox).performClick();
        click(R.id.submit);
        assertEquals(register.getString(R.string.accept_terms_of_use), error());
        // None of the refused submits created an account on the server.
        assertFalse(server.data("members").getAsJsonObject().has("annlee7"));
    }

    @Test
    public void recordsThatDoNotMatchAreRefusedWithARetry() {
        fill("newhire", "Passw0rd!", "E9999", "ACME01");
        click(R.id.submit);
        // The refusal arrives as a dialog carrying internal_server_error rather than in the error
        // text view.
        assertEquals(register.getString(R.string.internal_server_error), dialog());
        // A step must still be shown, and it must not be the questions step.
        assertTrue(shown() != null && !(shown() instanceof RegisterQuestionsFragment));
    }

    @Test
    public void startedRegistrationResumesWithTheRightPassword() {
        fill("pending1", "Passw0rd!", "E2003", "ACME01");
        click(R.id.submit);
        // The wait is the only check: it passes once the questions step appears for the existing
        // unfinished account.
        TestApp.idleUntil(() -> shown() instanceof RegisterQuestionsFragment);
    }

    @Test
    public void takenOrLockedUserIdsAreRefusedByTheirCodes() {
        fill("jsmith", "Passw0rd!", "E1001", "ACME01");
        click(R.id.submit);
        // Server refusals are waited for by their text in the error view rather than by the
        // progress indicator.
        TestApp.idleUntil(() -> register.getString(R.string.e_user_exists).equals(error()));

        fill("blocked1", "Passw0rd!", "E1", "ACME01");
        click(R.id.submit);
        TestApp.idleUntil(() -> register.getString(R.string.e_user_blocked).equals(error()));

        fill("mbrown", "Wr0ngPass!", "E1", "ACME01");
        click(R.id.submit);
        // A wrong password for an existing member gives an invalid_password toast; the two further
        // submits repeat it, and the third failed attempt opens LockedAccountActivity.
        assertEquals(register.getString(R.string.invalid_password), Views.toast());
        click(R.id.submit);
        click(R.id.submit);
        Intent locked = shadowOf(register).getNextStartedActivity();
        assertEquals(LockedAccountActivity.class.getName(), locked.getComponent().getClassName());
    }

    @Test
    public void kbaSetupRunsInTheRegistration() {
        ((Spinner) register.findViewById(R.id.registration_id_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        fill("kbanew", "Passw0rd!", "E2004", "4111222233334444");
        click(R.id.submit);
        answerQuestions();
        // KBA choices load after the questions step; the test waits for the "Acme" option, picks
        // it and submits.
        TestApp.idleUntil(() -> Views.texts(register).contains("Acme"));
        Views.click(register, "Acme");
        click(R.id.submit);
        assertTrue(shown() instanceof ChangeEmailFragment);
    }

    @Test
    public void textMessageSetupConfirmsTheNumberWithACode() {
        fill("smsnew", "Passw0rd!", "E2005", "ACME01");
        click(R.id.submit);
        answerQuestions();
        // This member's setup after the questions is by text message, announced by
        // secure_auth_setup_sms in the description view.
        assertEquals(register.getString(R.string.secure_auth_setup_sms),
            ((TextView) register.findViewById(R.id.description)).getText().toString());
        // The first submit moves past the description to the phone entry.
        click(R.id.submit);
        set(R.id.phone_edit_text, "555-0111");
        click(R.id.submit);
        // A number the server does not hold yields its own message, shown verbatim.
        assertEquals("This phone number is not on file", error());
        set(R.id.phone_edit_text, "555-0150");
        click(R.id.submit);
        set(R.id.confirmation_code_edit_text, "000000");
        click(R.id.submit);
        assertEquals("The code is not valid", error());
        set(R.id.confirmation_code_edit_text, "160724");
        click(R.id.submit);
        assertTrue(shown() instanceof ChangeEmailFragment);
    }

    @Test
    public void questionButtonShowsTheFieldsTooltip() {
        // The question button sits inside the QuestionsEditText, so it is looked up within that
        // view.
        register.findViewById(R.id.username_edit_text).findViewById(R.id.question_button).performClick();
        // Popups are tracked on the application's shadow, not on the activity.
        PopupWindow tooltip = shadowOf(register.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertTrue(Views.texts(tooltip.getContentView()).contains(register.getString(R.string.un_length)));
    }

    @Test
    public void termsOfUseShowInADialog() {
        // The id "terns_of_use_link" is used as it stands. The dialog is compared with the
        // Html.fromHtml rendering of terms_of_use_text.
        register.findViewById(R.id.terns_of_use_link).performClick();
        assertEquals(Html.fromHtml(register.getString(R.string.terms_of_use_text)).toString(), dialog());
    }

    @Test
    public void backOnTheFirstStepAsksBeforeCancelling() {
        // On the first step back shows cancel_registration_alert instead of closing at once.
        register.onBackPressed();
        assertEquals(register.getString(R.string.cancel_registration_alert), dialog());
    }

    @Test
    public void signInErrorOrCancelOnTheLastStep() {
        fill("annlee8", "Passw0rd!", "E3004", "ACME01");
        click(R.id.submit);
        // After the questions, two submits pass the email and preview steps to the completed step.
        answerQuestions();
        click(R.id.submit);
        click(R.id.submit);
        // Changing the stored password makes the sign-in from the completed step fail.
        server.member("members", "annlee8").addProperty("Password", "Changed1!");
        click(R.id.submit);
        assertEquals("The online ID or password you entered is not correct.", error());
        // The failure shows the server's message and a cancel button, which finishes the activity.
        assertNotNull(register.findViewById(R.id.cancel));
        click(R.id.cancel);
        assertTrue(register.isFinishing());
    }
}
