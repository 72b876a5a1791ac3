/*
 * Gives the Robolectric tests a server and a way to sign in. startServer runs a StubServer
 * in-process and puts its address in the fismobile.serverUrl system property. idleUntil pumps the
 * main looper while replies arrive from background threads. signIn uses both to drive the two-step
 * sign-in screens to the home screen, so it relies on a server started first, as StartApp does
 * before building its activity.
 */
package com.zenrador.fismobile;

import android.content.Intent;
import android.widget.EditText;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server in-process, and waiting for replies that come off the UI thread. */
public final class TestApp {

    private TestApp() {
    }

    /** Starts a fresh stand-in server (its data as in stubs/data) and points the app's setting at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        // The address server.start() returns goes into the property; a later call overwrites it,
        // so the newest server is the one named there.
        System.setProperty("fismobile.serverUrl", server.start());
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on a background thread). */
    public static void idleUntil(BooleanSupplier condition) {
        // Polls against a 15-second wall-clock deadline, running main-looper tasks and then
        // sleeping 20 ms so background threads can deliver their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure, so the test stops instead of polling
                // on.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs any UI work the reply queued behind it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs in through the real sign-in screens (the online id, then the password; the member must
     * go straight to the password, as jsmith does) and returns the home screen that opens.
     */
    public static MainActivity signIn(String user, String password) {
        ActivityController<SecureLogonFragmentActivity> logonController = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup();
        SecureLogonFragmentActivity logon = logonController.get();
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText(user);
        logon.findViewById(R.id.btn_signin).performClick();
        // The password field exists only once the server has answered the online-id step, so its
        // appearance marks that reply.
        idleUntil(() -> logon.findViewById(R.id.et_password) != null);
        ((EditText) logon.findViewById(R.id.et_password)).setText(password);
        logon.findViewById(R.id.btn_key_signin).performClick();
        // Waits until the sign-in screen has asked to start another activity. Robolectric records
        // the intent but does not launch it, so home is built by hand from that intent.
        idleUntil(() -> shadowOf(logon).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent that peek only looked at, so later checks
        // start from an empty record.
        Intent home = shadowOf(logon).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The sign-in screen finished; Android takes it down once home shows (Robolectric does not).
        logonController.pause().stop().destroy();
        return main;
    }
}
