package com.zenrador.fismobile;

import com.zenrador.stub.StubServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server in-process, and waiting for replies that come off the UI thread. */
public final class TestApp {

    private TestApp() {
    }

    /** Starts a fresh stand-in server (its data as in stubs/data) and points the app's setting at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        System.setProperty("fismobile.serverUrl", server.start());
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on a background thread). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
