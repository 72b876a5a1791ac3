/*
 * Checks the home screen after signing in: which screen each button starts, how the member's
 * session Features value hides the claims button, the sign-off confirmation, and the tablet layout
 * with its popup menu. opened clicks a button and reads the intent Robolectric recorded instead of
 * launching it. It adds the FRAGMENT_NAME extra when present, so that screens sharing one activity
 * are told apart.
 */
package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.ExpensesFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after signing in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so that a test can change the member's session before signing in.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestApp.startServer();
    }

    private static String opened(MainActivity home, int button) {
        // Robolectric records started intents without launching them. getNextStartedActivity takes
        // the oldest one off its queue, so each click is read right after it is made.
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        String name = intent.getComponent().getClassName();
        // For example, the contacts button gives the MoreActionsFragmentActivity class name
        // followed by ":CONTACT_US".
        return intent.hasExtra("FRAGMENT_NAME") ? name + ":" + intent.getStringExtra("FRAGMENT_NAME") : name;
    }

    @Test
    public void eachButtonOpensItsSection() {
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        assertEquals(AccountsFragmentActivity.class.getName(), opened(home, R.id.main_accts));
        assertEquals(ClaimsFragmentActivity.class.getName(), opened(home, R.id.main_claims));
        assertEquals(ExpensesFragmentActivity.class.getName(), opened(home, R.id.main_expenses));
        assertEquals(CardsFragmentActivity.class.getName(), opened(home, R.id.main_cards));
        assertEquals(MyAlertsFragmentActivity.class.getName(), opened(home, R.id.main_alerts));
        assertEquals(ProfileFragmentActivity.class.getName(), opened(home, R.id.main_profile));
        assertEquals(MoreActionsFragmentActivity.class.getName() + ":CONTACT_US", opened(home, R.id.main_contacts));
        assertEquals(MoreActionsFragmentActivity.class.getName() + ":PRIVACY_AND_SECURITY", opened(home, R.id.main_privacy));
        // Opening sections never finishes the home screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void memberWithoutClaimsGetsTheHomeWithoutThem() {
        // Sets the member's session Features to 64 before signing in. The home that results has no
        // claims button, while accounts still show.
        server.member("members", "jsmith").getAsJsonObject("Session").addProperty("Features", 64);
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        assertNull(home.findViewById(R.id.main_claims));
        assertTrue(home.findViewById(R.id.main_accts).isShown());
    }

    @Test
    public void logoutAndBackAskToSignOffAndYesEndsTheSession() {
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        home.findViewById(R.id.main_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.are_you_sure),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the session. Idling the main looper runs anything the click
        // posted before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FisApplication.getInstance().isLoggedIn());

        // Back asks the same question. Yes ends the session and starts the logon screen.
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(FisApplication.getInstance().isLoggedIn());
        assertEquals(SecureLogonFragmentActivity.class.getName(),
            shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void homeAndTheMenuOnATablet() {
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        // In the tablet configuration the app reports a non-phone device and has no drawer. Its
        // menu opens as a popup window instead.
        assertFalse(FisApplication.isPhone());
        assertTrue(home.findViewById(R.id.main_accts).isShown());
        assertNull(home.findViewById(R.id.drawer_layout));
        home.findViewById(R.id.main_alerts).performClick();
        MyAlertsFragmentActivity alerts = Robolectric.buildActivity(MyAlertsFragmentActivity.class,
            shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(alerts).clickMenuItem(R.id.menu);
        ListView menu = (ListView) shadowOf(alerts.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the popup menu starts the accounts screen. The view is null because only
        // the position and id are passed to the click.
        menu.performItemClick(null, 1, 1);
        assertEquals(AccountsFragmentActivity.class.getName(), shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
    }
}
