/*
 * Runs the alerts screen under Robolectric against a StubServer. Each test signs in, opens the
 * alerts activity from the home screen and waits for its three rows, then checks the list, the SMS
 * and mail filters, bold (unread) subjects and one alert's details. The server starts before the
 * screen opens, so the sign-in and the alert load both reach it. open() can run again after a test
 * edits the server's data, and the screen then loads the edited data. list() and bold() look the
 * list up on every call instead of keeping it, so they see whatever list is on screen after moving
 * to details and back.
 */
package com.zenrador.fismobile;

import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Alerts through the home screen's Alerts button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Started fresh for every test; a test may edit its member data and then reopen the screen.
     */
    private StubServer server;
    /**
     * The activity under test; open() replaces it, so lambdas read the newest one.
     */
    private MyAlertsFragmentActivity alerts;

    @Before
    public void openAlerts() throws Exception {
        // Has to come before open(), because signing in and loading alerts both call this server.
        server = TestApp.startServer();
        open();
    }

    private void open() {
        alerts = Views.open(TestApp.signIn("jsmith", "Passw0rd!"), R.id.main_alerts, MyAlertsFragmentActivity.class);
        // Three rows is the seeded alert count, and waiting for all of them keeps tests off a
        // half-loaded list. The null check comes first because the list view may not exist yet.
        TestApp.idleUntil(() -> list() != null && list().getChildCount() == 3);
    }

    private ListView list() {
        return (ListView) alerts.findViewById(R.id.list_view);
    }

    /**
     * Finds the row whose subject matches and reports whether that subject is drawn bold. Only the
     * children on screen are searched. A null typeface counts as not bold.
     */
    private boolean bold(String subject) {
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView text = (TextView) list().getChildAt(i).findViewById(R.id.alert_subject);
            if (subject.equals(text.getText().toString()))
                return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
        }
        // Failing here, rather than returning false, keeps a missing row from passing as a read
        // alert.
        throw new AssertionError("No alert " + subject);
    }

    @Test
    public void listsAndFiltersTheAlerts() {
        // The row text carries the alert's date in month/day/year form.
        assertTrue(Views.row(list(), "Your claim was approved").contains("03/14/2024"));
        assertTrue(bold("Card activated"));
        ((RadioButton) alerts.findViewById(R.id.rb_sms)).setChecked(true);
        // The SMS filter leaves a single row; the count is awaited because the list changes only
        // after the check change is handled.
        TestApp.idleUntil(() -> list().getChildCount() == 1);
        assertTrue(Views.texts(list()).contains("Card activated"));
        ((RadioButton) alerts.findViewById(R.id.rb_mail)).setChecked(true);
        TestApp.idleUntil(() -> list().getChildCount() == 2);
        // The mail filter leaves the other two rows, and row() gives null for a subject no longer
        // listed.
        assertNull(Views.row(list(), "Card activated"));
    }

    @Test
    public void readsAnEmailAlert() {
        // The server may number an alert 0.
        server.member("alerts", "jsmith").getAsJsonArray("Alerts").get(2).getAsJsonObject().addProperty("mCommHistKey", 0);
        // Reopening makes a new activity that loads the edited data; the one opened before the
        // test is left as it is.
        open();
        Views.clickRow(list(), "Receipt needed");
        // The details list, the end of progress and the message web view must all be present
        // before the HTML is read.
        TestApp.idleUntil(() -> alerts.findViewById(R.id.alert_details_listview) != null && !alerts.isProgressShowing()
            && alerts.findViewById(R.id.message_html) != null);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so this reads
        // the HTML the screen passed in, not rendered output.
        String html = org.robolectric.Shadows.shadowOf((android.webkit.WebView) alerts.findViewById(R.id.message_html))
            .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Please send a receipt for your card purchase of <b>$45.10</b>"));
        assertTrue(Views.texts(alerts).containsAll(Arrays.asList("Email", "Receipt needed")));
        alerts.onBackPressed();
        // Going back has to restore the full, unfiltered list of three rows.
        TestApp.idleUntil(() -> list() != null && list().getChildCount() == 3);
        // The opened alert loses its bold while an untouched one keeps it, so read state follows
        // this alert even with a key of 0.
        assertFalse(bold("Receipt needed"));
        assertTrue(bold("Your claim was approved"));
    }

    @Test
    public void readsAnSmsAlert() {
        Views.clickRow(list(), "Card activated");
        // An SMS alert's body arrives as plain text in the details, so only the details list is
        // awaited.
        TestApp.idleUntil(() -> alerts.findViewById(R.id.alert_details_listview) != null);
        assertTrue(Views.texts(alerts).containsAll(Arrays.asList("SMS", "Card activated",
            "Your benefits card ending 4821 is active.")));
    }
}
