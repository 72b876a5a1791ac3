/*
 * Tests the end of a session and the side menu, starting from a MainActivity signed in through
 * TestApp.signIn against a freshly started server. Each test moves the shadow clock, sends a
 * broadcast, drives pause and resume, or swaps the session token, then uses assertSignInShown to
 * check that sign-in was started, home is finishing and FisApplication is logged out. The drawer
 * test taps entries through open and checks the intent each one starts.
 */
package com.zenrador.fismobile;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.config.AppConfig;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.ExpensesFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session's end (timeout, screen off, background, a session the server no longer knows) and
 * the side menu, from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private MainActivity home;

    @Before
    public void signIn() throws Exception {
        TestApp.startServer();
        home = TestApp.signIn("jsmith", "Passw0rd!");
    }

    private void assertSignInShown() {
        // getNextStartedActivity removes the intent it returns, so this sees the most recent start
        // not yet read; the camera test discards its camera intent first for that reason.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SecureLogonFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(FisApplication.getInstance().isLoggedIn());
    }

    @Test
    public void onlyInteractionKeepsTheSessionPastTenMinutes() {
        // The session is 12 minutes old overall, but no gap between touches reaches ten minutes,
        // so it survives.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        home.onUserInteraction();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        home.onUserInteraction();
        assertNull(shadowOf(home).getNextStartedActivity());

        // An 11-minute gap without interaction passes the limit, so the next touch ends the
        // session.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        home.onUserInteraction();
        assertSignInShown();
    }

    @Test
    public void screenOffEndsTheSessionAtTheNextTouch() {
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the screen-off receiver run before the touch is checked.
        ShadowLooper.idleMainLooper();
        home.onUserInteraction();
        assertSignInShown();
    }

    @Test
    public void goingToTheBackgroundEndsTheSessionButTheCameraDoesNot() throws Exception {
        Thread.sleep(800); // lets the sign-in screen's own 500 ms background check pass first
        // A camera intent started just before the pause marks this pause as a trip to the camera,
        // so the session is kept even past the 800 ms wait.
        home.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 310);
        getInstrumentation().callActivityOnPause(home);
        Thread.sleep(800);
        assertFalse(FisApplication.getInstance().isSessionExpired());
        getInstrumentation().callActivityOnResume(home);
        assertTrue(FisApplication.getInstance().isLoggedIn());
        // Discards the camera intent so that assertSignInShown later reads the sign-in intent.
        shadowOf(home).getNextStartedActivity();

        getInstrumentation().callActivityOnPause(home);
        // A plain pause with no camera start lets the background check expire the session.
        TestApp.idleUntil(() -> FisApplication.getInstance().isSessionExpired());
        getInstrumentation().callActivityOnResume(home);
        assertSignInShown();
    }

    @Test
    public void aSessionTheServerNoLongerKnowsReturnsToSignIn() {
        // With a token the server does not recognise, the alerts screen's request is refused, and
        // that screen ends the session.
        AppConfig.sessionToken = "unknown-to-the-server";
        home.findViewById(R.id.main_alerts).performClick();
        // Under Robolectric the click only records an intent, so the alerts screen is built and
        // set up from that intent here.
        MyAlertsFragmentActivity alerts = Robolectric.buildActivity(MyAlertsFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> alerts.isFinishing());
        assertEquals(SecureLogonFragmentActivity.class.getName(),
                shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FisApplication.getInstance().isLoggedIn());
    }

    @Test
    public void drawerEntriesOpenTheirSections() {
        // The drawer fragment's root view is the ListView whose adapter holds SideMenuItem
        // entries.
        ListView drawer = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(AccountsFragmentActivity.class.getName(), open(drawer, R.id.account).getComponent().getClassName());
        assertEquals(ClaimsFragmentActivity.class.getName(), open(drawer, R.id.claims).getComponent().getClassName());
        assertEquals(ExpensesFragmentActivity.class.getName(), open(drawer, R.id.main_expenses).getComponent().getClassName());
        assertEquals(CardsFragmentActivity.class.getName(), open(drawer, R.id.cards).getComponent().getClassName());
        assertEquals(ProfileFragmentActivity.class.getName(), open(drawer, R.id.profile).getComponent().getClassName());
        assertEquals(MyAlertsFragmentActivity.class.getName(), open(drawer, R.id.alerts).getComponent().getClassName());
        Intent about = open(drawer, R.id.about_us);
        assertEquals(MoreActionsFragmentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("ABOUT_US", about.getStringExtra("FRAGMENT_NAME"));
        assertEquals("CLEAR_ID", open(drawer, R.id.clear_saved_id).getStringExtra("FRAGMENT_NAME"));
        // Opening the sections never finishes home.
        assertFalse(home.isFinishing());
    }

    /** Taps the drawer entry with this menu id and returns the activity it started, if any. */
    private Intent open(ListView drawer, int menuId) {
        ListAdapter adapter = drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are matched by menuId instead of position, so the order of the menu does not
            // matter; an id missing from the menu fails the test.
            if (((SideMenuItem) adapter.getItem(i)).menuId == menuId) {
                drawer.performItemClick(adapter.getView(i, null, drawer), i, i);
                // Idling lets the click handler's posted work start the activity before the intent
                // is read.
                ShadowLooper.idleMainLooper();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("No drawer entry " + menuId);
    }
}
