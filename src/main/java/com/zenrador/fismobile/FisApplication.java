/*
 * Process-wide state reached through the static instance. startSession fills in the member's data
 * from the sign-in reply and endSession wipes it. Activities call isSessionExpired on every resume
 * and every interaction. The session timer uses elapsed real time and is restarted by interaction
 * and by some launches. The background check clears the foreground flag when no activity stays
 * resumed. Feature, access, action and config checks are bit tests on masks taken from the reply,
 * and the states list and claim template are cached here for the forms.
 */
package com.zenrador.fismobile;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrador.config.AppConfig;
import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.State;
import com.zenrador.util.AppUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application: device class, the signed-in member's session (token, flags, accounts, claim
 * template, states), the online id of the current sign-in, the session timer and whether the app
 * is in the foreground.
 */
public class FisApplication extends Application {
    /** Without user interaction for this long, a signed-in session ends. */
    static final long SESSION_TIMEOUT = 10 * 60 * 1000L;

    /**
     * Set in the constructor. Android creates the application object before any activity, so
     * getInstance is filled by the time activities call it.
     */
    private static FisApplication instance;
    /**
     * Defaults to phone until setPhone is called.
     */
    private static boolean phone = true;
    private static boolean longScreen;

    private String onlineId;
    private boolean loggedIn;
    private boolean sessionTimerRunning;
    /** SystemClock.elapsedRealtime() of the last restart. */
    private long sessionTimerStart;
    /**
     * Goes up in onActivityResumed and down in onActivityPaused, never below 0. A value of 0 at
     * the background check means no activity of the app is resumed.
     */
    private volatile int resumedActivities;
    /** Cleared when the app went to the background; a new session sets it again. */
    private volatile boolean inForeground = true;

    private String tpaId;
    private int features;
    private int access;
    private int actions;
    private int config;
    private String accountData;
    private String filterName;
    private JsonObject claims;
    private List<State> states;
    private ClaimTemplate claimTemplate;

    public FisApplication() {
        instance = this;
    }

    public static FisApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isPhone() {
        return phone;
    }

    public static boolean isTablet() {
        return !phone;
    }

    public static void setPhone(boolean isPhone) {
        phone = isPhone;
    }

    public static void setLongScreen(boolean isLongScreen) {
        longScreen = isLongScreen;
    }

    /** Tablets with a long (narrow) screen are too narrow for two panes in portrait. */
    public static boolean isLandscapeOnly() {
        return !phone && longScreen;
    }

    /**
     * Keeps the application's resources (used for colours and the like) in step with the
     * activity's configuration.
     */
    public void applyConfiguration(Context context) {
        getResources().updateConfiguration(context.getResources().getConfiguration(),
                context.getResources().getDisplayMetrics());
    }

    // ---- session ----

    /**
     * Starts the signed-in session from the sign-in reply: SessionToken, TpaId, the bit masks
     * Features, Access, Actions and Config, Accounts (kept as JSON text), FilterName, States and
     * Claims (identity claims by URI).
     */
    public void startSession(String replyJson) {
        // Throws if the reply is not a JSON object. A missing or JSON-null field gives null text
        // or 0 through text and number.
        JsonObject reply = JsonParser.parseString(replyJson).getAsJsonObject();
        AppConfig.sessionToken = text(reply, "SessionToken");
        tpaId = text(reply, "TpaId");
        features = number(reply, "Features");
        access = number(reply, "Access");
        actions = number(reply, "Actions");
        config = number(reply, "Config");
        JsonElement accounts = reply.get("Accounts");
        // Kept as JSON text. When there are no Accounts it holds an empty array, so parsing it
        // after sign-in gives an empty list.
        accountData = accounts == null ? "[]" : accounts.toString();
        filterName = text(reply, "FilterName");
        claims = reply.has("Claims") ? reply.getAsJsonObject("Claims") : new JsonObject();
        states = new ArrayList<State>();
        // The blank first entry makes index 0 mean that no state is chosen, and getStateIndex
        // falls back to it.
        states.add(new State("", ""));
        if (reply.has("States")) {
            states.addAll(Arrays.asList(AppUtils.getGson().fromJson(reply.get("States"), State[].class)));
        }
        // Drops any template loaded in an earlier session, so the forms load one for this member.
        claimTemplate = null;
        loggedIn = true;
        // A new sign-in puts the app back in the foreground. Without this, a flag cleared earlier
        // would make isSessionExpired report expiry right away.
        inForeground = true;
        restartSessionTimer();
    }

    /** Ends the session: the token and the member's data are dropped and the timer stops. */
    public void endSession() {
        AppConfig.sessionToken = "";
        loggedIn = false;
        tpaId = null;
        // With all masks at zero, every feature, access, action and config check returns false
        // after sign-off.
        features = access = actions = config = 0;
        accountData = null;
        filterName = null;
        claims = null;
        states = null;
        claimTemplate = null;
        // With the timer stopped, isSessionExpired returns false until something restarts the
        // timer.
        stopSessionTimer();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        // A missing or null mask gives 0, which disables everything that mask covers. Text that is
        // not a number makes getAsInt throw.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void restartSessionTimer() {
        // elapsedRealtime keeps counting during deep sleep, so time spent with the screen off
        // counts toward the timeout.
        sessionTimerStart = SystemClock.elapsedRealtime();
        sessionTimerRunning = true;
    }

    public void stopSessionTimer() {
        sessionTimerRunning = false;
    }

    /**
     * A running session ends after SESSION_TIMEOUT without interaction, and when the app went to
     * the background (camera and picker transitions do not count, see SessionActivity).
     */
    public boolean isSessionExpired() {
        // Example: timer restarted at 1,000,000 ms. At 1,600,000 the difference equals the timeout
        // and the session is still live; at 1,600,001 it has expired. A timer that is not running
        // never reports expiry.
        return sessionTimerRunning && (!inForeground
                || SystemClock.elapsedRealtime() - sessionTimerStart > SESSION_TIMEOUT);
    }

    public boolean isFeatureEnabled(int feature) {
        // Example: Features 5 (binary 101) enables features 4 and 1 but not 2.
        return (features & feature) != 0;
    }

    public boolean hasAccess(int area) {
        return (access & area) != 0;
    }

    public boolean isActionAllowed(int action) {
        return (actions & action) != 0;
    }

    /**
     * Tests the Config mask, unlike isFeatureEnabled, which tests the Features mask.
     */
    public boolean hasFeature(int feature) {
        return (config & feature) != 0;
    }

    public String getTpaId() {
        return tpaId;
    }

    public String getAccountData() {
        return accountData;
    }

    public String getFilterName() {
        return filterName;
    }

    /** The value of an identity claim of the signed-in member, or null. */
    public String getClaimValue(String claimUri) {
        JsonElement value = claims == null ? null : claims.get(claimUri);
        // Returns null when no session is held, when the URI is unknown, or when the value is JSON
        // null.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The address states, a blank entry first (nothing chosen). */
    public List<State> getStates() {
        return states;
    }

    /** The position of the state with this code in getStates(); the blank entry when unknown. */
    public int getStateIndex(String code) {
        // The match ignores case. Example: with blank, CA and NY, the code ny gives 2. A null
        // code, an unknown code such as XX, or a null list gives 0, the blank entry.
        if (states != null && code != null) {
            for (int i = 0; i < states.size(); i++) {
                if (code.equalsIgnoreCase(states.get(i).code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public ClaimTemplate getClaimTemplate() {
        return claimTemplate;
    }

    /** A reply that does not parse leaves no template. */
    public void loadClaimTemplate(String json) {
        try {
            claimTemplate = new ClaimTemplate(json);
        } catch (JSONException e) {
            AppUtils.logError("FisApplication", "Error while parsing the claim template", e);
            // The old template is dropped as well, so a reply that fails to parse never leaves an
            // earlier template in use.
            claimTemplate = null;
        }
    }

    /** Drops the cached template, so the next form loads a fresh one. */
    public void resetClaimTemplate() {
        claimTemplate = null;
    }

    // ---- online id ----

    /** Records the online id of the current sign-in. */
    public void saveOnlineId(String id) {
        onlineId = id;
    }

    public boolean containsOnlineId(String id) {
        // A null id never matches, even when no id is saved.
        return id != null && id.equals(onlineId);
    }

    public String getOnlineId() {
        return onlineId;
    }

    /** Forgets the online ids saved on this device. */
    public void clearSavedId() {
        // This is the file and key that SessionActivity.getOnlineIdList reads, so that list comes
        // back empty afterwards. apply writes the change in the background.
        getSharedPreferences("user_preferences", MODE_PRIVATE).edit().remove("user_ud").apply();
        onlineId = null;
    }

    // ---- foreground ----

    public void onActivityResumed() {
        resumedActivities++;
    }

    public void onActivityPaused() {
        // The floor stops a pause without a matching resume from driving the count below zero.
        if (resumedActivities > 0) {
            resumedActivities--;
        }
    }

    /** True when none of the app's activities (of this package) is resumed. */
    public boolean isInBackground(String packageName) {
        // Any other package name always gives false.
        return getPackageName().equals(packageName) && resumedActivities == 0;
    }

    public void setInForeground(boolean foreground) {
        // Written from the background check's Timer thread and read on the UI thread.
        inForeground = foreground;
    }
}
