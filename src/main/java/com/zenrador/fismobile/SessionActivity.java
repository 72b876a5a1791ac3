/*
 * Every screen of the app extends this to share the session rules. Each resume and each user
 * interaction runs handleScreenLock, which sends the user to logon when the screen-off flag is
 * set, the session has expired or nobody is signed in; on interaction it otherwise restarts the
 * timer. onPause lowers the application's resumed count, and 500 ms later BackgroundCheckTask
 * calls onAppBackgrounded. That clears the foreground flag unless another activity resumed or a
 * transition is under way, and the next check then finds the session expired. The class also sets
 * the phone or tablet theme and action bar, builds the tablet menu popup and decides what back
 * does.
 */
package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenrador.data.OnlineIdList;
import com.zenrador.fismobile.view.ButtonedDialog;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.RegisterFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.fismobile.view.ViewHelper;
import com.zenrador.util.AmountParser;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.zenrador.util.MenuBuilder;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Timer;

/**
 * Base for app activities: session timeout and screen-lock redirects, phone and tablet action bar,
 * menu and back handling.
 */
public abstract class SessionActivity extends DrawerActivity {
    /**
     * The runtime subclass's simple name, used as the log tag so that logs name the concrete
     * screen.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Created at the end of onCreate. getOnlineIdList needs it, so it must not be called before
     * that.
     */
    public Gson gson;
    /**
     * True while starting, or after launching the camera, a picker or one of the app's own
     * requests. While it is set, onAppBackgrounded leaves the foreground flag alone.
     */
    protected boolean inTransition = false;
    /**
     * Set on the tablet root back path. While it is showing, back does nothing.
     */
    protected AlertDialog exitDialog;
    /**
     * Cached after the first getSenderFragment call.
     */
    private SenderFragment senderFragment;

    private void applyActionBarSettings() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // A value of 0 or less leaves the bar without a custom view.
            int customViewId = getActionBarLayoutId();
            if (customViewId > 0) {
                bar.setCustomView(customViewId);
            }

            // True only on phones whose subclass keeps showsActionBarUp returning true.
            boolean showActionBarUp = FisApplication.isPhone() && showsActionBarUp();
            bar.setDisplayHomeAsUpEnabled(showActionBarUp);

            // Tablets show neither the home icon nor the logo, only the custom view.
            if (!FisApplication.isPhone()) {
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayUseLogoEnabled(false);
            }
        }
    }

    /**
     * Anything that is not a phone gets tabletRes.
     */
    public static int pickForDevice(int phoneRes, int tabletRes) {
        // Example: pickForDevice(a, b) gives b on a tablet and a on a phone.
        return !FisApplication.isPhone() ? tabletRes : phoneRes;
    }

    /**
     * Order matters. A stored SCREEN_OFF flag sends every activity except the logon one to logon,
     * and clearing the prefs makes that happen once. The logon activity only stops the timer. An
     * expired session redirects even during registration. Only user interaction restarts the
     * timer; resume does not.
     */
    private void handleScreenLock(boolean userInteraction) {
        SharedPreferences screenLockPrefs = getSharedPreferences("SCREEN_PREFERENCES", MODE_PRIVATE);
        if ((!(this instanceof SecureLogonFragmentActivity) && screenLockPrefs.getBoolean("SCREEN_OFF", false))) {

            screenLockPrefs.edit().clear().apply();
            unregisterScreenReceiver();
            AppUtils.goToLogon(this);
        } else if (this instanceof SecureLogonFragmentActivity) {
            // The logon screen is handled here, before the expiry test, so it never redirects to
            // itself.
            FisApplication.getInstance().stopSessionTimer();
        } else if (FisApplication.getInstance().isSessionExpired()
                || !FisApplication.getInstance().isLoggedIn() && !(this instanceof RegisterFragmentActivity) && !(this instanceof VersionNotSupportedActivity)) {
            // && binds tighter than ||, so the test reads as: expired, or nobody signed in and not
            // on the registration or version screen. Example: RegisterFragmentActivity with nobody
            // signed in stays where it is until the timer started in onCreate passes the timeout
            // or the app goes to the background.
            AppUtils.goToLogon(this);
            // With the timer stopped, isSessionExpired returns false, so later checks see no
            // expiry until something restarts the timer.
            FisApplication.getInstance().stopSessionTimer();
        } else {
            if (userInteraction) {
                // This is reached only while the session is live, so an interaction never revives
                // an expired session.
                FisApplication.getInstance().restartSessionTimer();
            }
        }
    }

    public void showToast(int resourceId) {
        Toast toast = Toast.makeText(this, resourceId, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Lets screens mark launches this class does not recognise, so the background check leaves the
     * foreground flag alone.
     */
    public void setInTransition(boolean inTransition) {
        this.inTransition = inTransition;
    }

    /**
     * One per activity, tagged "senderFragment". An existing fragment with that tag is reused only
     * if it is a SenderFragment.
     */
    public SenderFragment getSenderFragment() {
        if (senderFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment newFragment = fragmentManager.findFragmentByTag("senderFragment");
            if (newFragment == null || !(newFragment instanceof SenderFragment)) {
                newFragment = new SenderFragment();
                // commit runs later, so findFragmentByTag can miss this fragment for a while. The
                // cached field covers that gap in this instance, and the retained fragment is
                // found by tag after recreation.
                fragmentManager.beginTransaction().add(newFragment, "senderFragment").commit();
            }
            senderFragment = (SenderFragment) newFragment;
        }
        return senderFragment;
    }

    public ActionBarHelper getActionBarHelper() {
        // Returns a new helper on each call. It holds nothing but the activity, so callers may
        // keep it or drop it.
        return new ActionBarHelper(this);
    }

    /**
     * On tablets, back pops only while the back stack is deeper than this. The default is 2.
     */
    protected int getRootBackStackDepth() {
        return 2;
    }

    /**
     * Marks the app as backgrounded only outside a transition. Any exception is logged and
     * swallowed.
     */
    protected void onAppBackgrounded() {
        try {
            FisApplication application = FisApplication.getInstance();
            // Runs on the Timer thread. Example: if A pauses and B resumes within 500 ms, the
            // count is 1 and nothing changes. After Home it stays 0, and outside a transition the
            // flag is cleared.
            if (application != null && application.isInBackground(getPackageName()) && !inTransition) {
                FisApplication.getInstance().setInForeground(false);
            }
        } catch (Exception ex) {
            AppUtils.logError(tag, "Onpause Error", ex);
        }
    }

    public void showRetryDialog(CharSequence message, Callback retryAction) {
        // Cancel finishes this activity through RetryCancelListener. OK, labelled with the retry
        // text, runs retryAction.
        ButtonedDialog dialog = UiUtils.createMessageDialog(this, message);
        dialog.setCancelListener(new RetryCancelListener(this));
        dialog.setOkButton(getString(R.string.retry_cap), retryAction);
        dialog.show();
    }

    protected void hideKeyboard() {
        View focusedView = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * An empty preference, a JsonSyntaxException failure or a null result each give an empty OnlineIdList,
     * so this never returns null.
     */
    public OnlineIdList getOnlineIdList() {
        SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
        // FisApplication.clearSavedId removes this same file and key, so after that call this
        // method returns an empty list.
        String savedIds = prefs.getString("user_ud", "");
        OnlineIdList idList;
        if (TextUtils.isEmpty(savedIds)) {
            idList = new OnlineIdList();
        } else {
            try {
                idList = gson.fromJson(savedIds, OnlineIdList.class);
            } catch (JsonSyntaxException e) {
                AppUtils.logError(tag, "Error when parsing saved online id:" + savedIds, e);
                idList = null;
            }
            // Covers both the parse failure above and a body that parses to null.
            if (idList == null) {
                idList = new OnlineIdList();
            }
        }
        return idList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any returning result ends the transition. The result itself is ignored here.
        inTransition = false;
    }

    /**
     * On phones an open drawer closes first. While the sign-off dialog shows, back does nothing,
     * and MainActivity always asks to sign off. Elsewhere back pops while the stack is above root
     * depth: 1 on phones, getRootBackStackDepth on tablets.
     */
    public void onBackPressed() {
        if (FisApplication.isPhone() && isDrawerOpen()) {
            closeDrawer();
        } else {
            if (exitDialog != null && exitDialog.isShowing()) {
                // sign-off dialog is already on screen
            } else if (this instanceof MainActivity) {
                UiUtils.showSignOffDialog(this);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Example: a tablet with 3 entries pops back to 2. At 2 it shows the sign-off
                // dialog and keeps it in exitDialog. A phone with 1 entry hands over to
                // AppUtils.onRootBackPressed.
                int rootDepth = FisApplication.isPhone() ? 1 : getRootBackStackDepth();
                if (fragmentManager.getBackStackEntryCount() > rootDepth) {
                    super.onBackPressed();
                } else if (FisApplication.isPhone()) {
                    AppUtils.onRootBackPressed(this);
                } else {
                    exitDialog = UiUtils.showSignOffDialog(this);
                }
            }
        }
    }

    public void showToastText(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Called for changes the activity handles itself. Reapplying keeps the application's
        // resources in step with this activity after such a change.
        super.onConfigurationChanged(newConfig);
        FisApplication.getInstance().applyConfiguration(getBaseContext());
    }

    /**
     * Theme and configuration go in before super.onCreate, because setTheme only affects views
     * inflated after it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        FisApplication.getInstance().applyConfiguration(getBaseContext());
        // Long-screen tablets are held in landscape, and the sensor turns them between the two
        // landscape directions.
        if (FisApplication.isLandscapeOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        int themeId = getThemeId();
        // Both the application and the activity get the theme, so views inflated through the
        // application context match as well.
        getApplication().setTheme(themeId);
        setTheme(themeId);

        // Keeps the start-up from counting as backgrounding. onResume clears it.
        inTransition = true;
        // Opening a screen counts as activity for the timeout.
        FisApplication.getInstance().restartSessionTimer();
        super.onCreate(savedInstanceState);
        applyActionBarSettings();
        // gson stays null until this line.
        gson = AppUtils.createGson();
    }

    /**
     * Phones get no options menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu. Tablets inflate the shared menu that holds the popup
        // trigger.
        if (FisApplication.isPhone()) {
            return false;
        }
        android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.common_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        unregisterScreenReceiver();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action = false;
        // The tablet menu entry opens a freshly built popup list on every tap. Every other item
        // goes to AppUtils.handleMenuItem, and its result is returned.
        if (item.getItemId() == R.id.menu) {
            Resources resources = getResources();
            // The popup hangs from the view that has the menu item's id.
            View anchor = findViewById(R.id.menu);
            LayoutInflater inflater = getLayoutInflater();
            ListView mainMenuList;
            mainMenuList = (ListView) inflater.inflate(R.layout.slider_menu, null);
            // Entries come from MenuBuilder, and taps go to MenuItemListener, which opens the
            // entry's section.
            MenuAdapter adapter = new MenuAdapter(this, inflater, MenuBuilder.createMenuItems());
            mainMenuList.setAdapter(adapter);
            mainMenuList.setOnItemClickListener(new MenuItemListener(this));
            Point size = new Point();
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            // getSize exists only from API 13. Older devices read the width and height directly.
            if (Build.VERSION.SDK_INT >= 13) { // API 13+
                display.getSize(size);
            } else { // before API 13
                size = new Point(display.getWidth(), display.getHeight());
            }

            // The popup is the menu height, capped at screen height minus bottom padding. With 600
            // for the menu and 100 for padding: an 800 px screen gives 600, a 600 px screen gives
            // 500.
            int windowHeight = resources.getDimensionPixelOffset(R.dimen.tablet_menu_height);
            int maxHeight = size.y - resources.getDimensionPixelSize(R.dimen.tablet_menu_bottom_padding);
            if (maxHeight > windowHeight) {
                maxHeight = windowHeight;
            }
            PopupWindow window = new PopupWindow(mainMenuList,
                    (int) resources.getDimension(R.dimen.tablet_menu_width), maxHeight, true);
            window.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_menu_background));
            window.setTouchable(true);
            // Placed below the anchor, moved down by the y offset dimension in pixels.
            window.showAsDropDown(anchor, 0, (int) resources.getDimension(R.dimen.tablet_menu_y_offset));
            action = true;
        } else {
            action = AppUtils.handleMenuItem(item, this);
        }
        return action;
    }

    protected void onPause() {
        // The count goes down before the check is scheduled, so the task sees this pause.
        FisApplication.getInstance().onActivityPaused();
        super.onPause();
        // Each pause starts a new Timer thread that runs BackgroundCheckTask 500 ms later.
        new Timer().schedule(new BackgroundCheckTask(this), 500);
    }

    protected void onResume() {
        super.onResume();
        // The count goes up before the check, so a BackgroundCheckTask still pending from the
        // previous screen sees this screen as resumed.
        FisApplication.getInstance().onActivityResumed();

        // Checks the session without restarting the timer, which only real interaction does.
        handleScreenLock(false);
        // From here on, leaving the app counts as going to the background again.
        inTransition = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key press restarts the timeout, unless a redirect to logon comes first.
        handleScreenLock(true);
    }

    public boolean isProgressShowing() {
        // Needs a view with id pb_progress_bar in the layout. Without one, progress is never shown
        // and this returns false.
        View v = findViewById(R.id.pb_progress_bar);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    public void showProgress() {
        View v = findViewById(R.id.pb_progress_bar);
        if (v != null) {
            // Raised above its sibling views so that the content does not cover it.
            v.bringToFront();
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        View v = findViewById(R.id.pb_progress_bar);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    protected boolean showsActionBarUp() {
        // Takes effect only on phones; applyActionBarSettings ignores it on tablets.
        return true;
    }

    /**
     * Shows a toast through ViewHelper, not a dialog.
     */
    public void showErrorDialog(int messageId) {
        ViewHelper.makeToast(getLayoutInflater(), this, messageId).show();
    }

    /**
     * Shows the same toast as the resource-id overload, with the text given directly.
     */
    public void showErrorDialog(String message) {
        ViewHelper.makeToast(getLayoutInflater(), this, message).show();
    }

    public void showInternalError() {
        // Shows the internal_error string through the same toast path.
        showErrorDialog(R.string.internal_error);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Camera, picker, code 811 and AmountParser codes mark a transition and restart the
        // session timer. Any other launch clears the flag.
        if ("android.media.action.IMAGE_CAPTURE".equalsIgnoreCase(intent.getAction())
                || "android.intent.action.PICK".equalsIgnoreCase(intent.getAction())
                || requestCode == 811 || AmountParser.isOwnRequestCode(requestCode)) {
            // Restarting the timer gives the user the full timeout while the other screen is open.
            inTransition = true;
            FisApplication.getInstance().restartSessionTimer();
        } else {
            // Any other launch may leave the app, so the background check treats the pause as
            // leaving.
            inTransition = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Subclasses change only the phone bar, through getNormalActionBarLayoutId. Tablets always use
     * the tablet layout.
     */
    protected int getActionBarLayoutId() {
        return FisApplication.isPhone() ? getNormalActionBarLayoutId() : R.layout.action_bar_layout_normal_tablet;
    }

    protected int getNormalActionBarLayoutId() {
        return R.layout.action_bar_layout_normal;
    }

    protected int getThemeId() {
        // Chosen by device class and read in onCreate before super.onCreate runs.
        return FisApplication.isPhone() ? R.style.FIS_Theme : R.style.FIS_Theme_Tablet;
    }
}
