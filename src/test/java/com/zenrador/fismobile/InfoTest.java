/*
 * Checks the information screens that show HTML in a WebView, plus the clear-saved-ID and rate
 * entries. Each test signs in first. shownHtml reads the data last passed to loadDataWithBaseURL,
 * as recorded by Robolectric's WebView shadow. follow finds a link of a given scheme in that HTML,
 * sends it through the page's WebViewClient, confirms the leave-the-app dialog and returns the
 * intent that was started.
 */
package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information screens through the home screen and the menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * The signed-in home screen from which each test opens its screen.
     */
    private MainActivity home;

    @Before
    public void signIn() throws Exception {
        TestApp.startServer();
        home = TestApp.signIn("jsmith", "Passw0rd!");
    }

    private static WebView web(MoreActionsFragmentActivity screen) {
        return (WebView) screen.findViewById(R.id.web_view);
    }

    private static String shownHtml(MoreActionsFragmentActivity screen) {
        return shadowOf(web(screen)).getLastLoadDataWithBaseURL().data;
    }

    /** Follows the first link of the page that starts with scheme, agrees to leave the app and returns the intent. */
    private static Intent follow(MoreActionsFragmentActivity screen, String scheme) {
        // Captures the href value that starts with the scheme, up to the closing quote. Only the
        // first match is used, so "http" takes the first web link.
        Matcher link = Pattern.compile("href=\"(" + scheme + "[^\"]+)\"").matcher(shownHtml(screen));
        assertTrue("a " + scheme + " link", link.find());
        // True means the app handles the URL itself rather than letting the WebView load it, and
        // that handling shows the dialog read next.
        assertTrue(shadowOf(web(screen)).getWebViewClient().shouldOverrideUrlLoading(web(screen), link.group(1)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.privacy_link_dlg_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click, so that the intent has been started before it is
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsAboutUs() {
        MoreActionsFragmentActivity about = Views.openFromMenu(home, R.string.menu_about_us, MoreActionsFragmentActivity.class);
        assertEquals(about.getString(R.string.about_us_message), shownHtml(about));
    }

    @Test
    public void contactUsLinksWriteDialAndBrowse() {
        MoreActionsFragmentActivity contact = Views.open(home, R.id.main_contacts, MoreActionsFragmentActivity.class);
        assertEquals(contact.getString(R.string.contact_us_message), shownHtml(contact));
        // Mail links send, phone links dial and web links view, each after the same confirmation.
        assertEquals(Intent.ACTION_SEND, follow(contact, "mailto:").getAction());
        assertEquals(Intent.ACTION_DIAL, follow(contact, "tel:").getAction());
        assertEquals(Intent.ACTION_VIEW, follow(contact, "http").getAction());
    }

    @Test
    public void aFailedDialIsShown() {
        MoreActionsFragmentActivity contact = Views.open(home, R.id.main_contacts, MoreActionsFragmentActivity.class);
        // Makes Robolectric fail startActivity for intents no installed activity resolves, so the
        // dial cannot start and the app's unable-to-call toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        follow(contact, "tel:");
        assertEquals(contact.getString(R.string.unable_to_call), Views.toast());
    }

    @Test
    public void showsPrivacyAndSecurity() {
        MoreActionsFragmentActivity privacy = Views.openFromMenu(home, R.string.menu_privacy, MoreActionsFragmentActivity.class);
        assertEquals(privacy.getString(R.string.privacy_and_security_message), shownHtml(privacy));
    }

    private void saveAnId() {
        // Writes the preference entry that the clear-ID screen removes. Mode 0 is the private
        // mode.
        home.getSharedPreferences("user_preferences", 0).edit().putString("user_ud", "{\"mIdList\":[\"jsmith\"]}").commit();
    }

    @Test
    public void clearsTheSavedId() {
        saveAnId();
        MoreActionsFragmentActivity clear = Views.openFromMenu(home, R.string.menu_clear_id, MoreActionsFragmentActivity.class);
        clear.findViewById(R.id.btn_clearsavedid).performClick();
        assertEquals(clear.getString(R.string.id_successfully_removed), Views.toast());
        // Clearing removes the key, toasts success and starts the logon screen.
        assertFalse(clear.getSharedPreferences("user_preferences", 0).contains("user_ud"));
        assertEquals(SecureLogonFragmentActivity.class.getName(),
            shadowOf(clear).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelLeavesTheSavedId() {
        saveAnId();
        MoreActionsFragmentActivity clear = Views.openFromMenu(home, R.string.menu_clear_id, MoreActionsFragmentActivity.class);
        clear.findViewById(R.id.btn_cancel).performClick();
        // Cancel only finishes the screen and leaves the saved entry in place.
        assertTrue(clear.isFinishing());
        assertTrue(clear.getSharedPreferences("user_preferences", 0).contains("user_ud"));
    }

    @Test
    public void ratesTheApp() {
        // The rate entry starts a view intent whose data names the app's package.
        Intent store = Views.menu(home, R.string.menu_rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(home.getPackageName()));
    }
}
