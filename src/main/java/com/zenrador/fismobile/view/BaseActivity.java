/*
 * Hosts BaseFragment screens in one or two content frames, and adds confirm and message dialogs,
 * keyboard hiding and a jump to the locked-account screen. The subclass's createFragment builds
 * each screen. replaceFragmentInternal then places it in the container from getContainerId,
 * clearing the back stack first if asked. On non-phone devices, updateLayout splits the left and
 * right frames by orientation, both in onCreate and on configuration change, and updateActionBar
 * sends a fragment's title either to the main title slot or to the left one. A name-to-fragment
 * map, created in onCreate, caches fragments registered by instantiateFragment or found by tag.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrador.fismobile.SessionActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.LockedAccountActivity;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends SessionActivity {
    /**
     * Scroll view used by scrollToTop(), if set
     */
    protected ScrollView scrollView;

    /**
     * Name-keyed cache used by registerFragment and getCachedFragment; it is created in onCreate,
     * so both need onCreate to have run first.
     */
    private Map<String, BaseFragment> fragments;

    protected BaseActivity() {
        super();
    }

    /**
     * Replaces the view's layout params with zero width, full height and the given weight, so the
     * parent LinearLayout shares its width by weight; phones and null views are left as they are.
     */
    private void setColumnWeight(final View view, final float weight) {
        if (!FisApplication.isPhone() && view != null) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = weight;
            view.setLayoutParams(params);
            view.invalidate();
        }
    }

    /**
     * Nothing changes on phones, when the subclass turns two panes off, when the layout has no
     * frame_right, or when either frame is null.
     */
    private void layoutPanes(final View leftFrame, final View rightFrame) {
        if (isTwoPaneEnabled() && !FisApplication.isPhone()) {
            if (findViewById(R.id.frame_right) != null) {
                if (leftFrame != null && rightFrame != null) {
                    final float div;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        div = 0.33F;
                    } else {
                        div = 0.5F;
                    }
                    // The right share is the complement, so the weights add up to 1: landscape
                    // gives 0.33 and 0.67, portrait gives 0.5 and 0.5.
                    final float right = 1 - div;
                    setColumnWeight(leftFrame, div);
                    setColumnWeight(rightFrame, right);
                }
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return LayoutResolver.getActivityLayout();
    }

    /**
     * Same as startLockedAccount with no status code, so no CAUSE extra is added.
     */
    void showLockedAccount() {
        startLockedAccount(null);
    }

    /**
     * On non-phone devices, frame_wrapper gets 70% of the shorter display side, e.g. a 1200x800
     * display gives floor(800 * 0.7) = 560 pixels; the width is written into the view's existing
     * params object.
     */
    protected void resizeFrame() {
        if (!FisApplication.isPhone()) {
            try {
                final View frameWrapper = findViewById(R.id.frame_wrapper);
                if (frameWrapper != null) {
                    final Display display = getWindowManager().getDefaultDisplay();
                    final DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    final ViewGroup.LayoutParams params = frameWrapper.getLayoutParams();
                    // Using the shorter side gives the same width in both orientations.
                    final int side = Math.min(metrics.widthPixels, metrics.heightPixels);
                    params.width = (int) Math.floor(side * 0.7);
                    frameWrapper.invalidate();
                }
            } catch (final Exception e) {
                // the frame keeps its current size
            }
        }
    }

    /**
     * Runs on creation and on every configuration change, so the split follows the current
     * orientation.
     */
    protected void updateLayout() {
        layoutPanes(findViewById(R.id.frame_left), findViewById(R.id.frame_right));
        // When getSupportActionBar().getCustomView() returns a view, its frames get the same split as the content frames.
        final View customView = getSupportActionBar().getCustomView();
        if (customView != null) {
            layoutPanes(customView.findViewById(R.id.abar_frame_left), customView.findViewById(R.id.abar_frame_right));
            customView.invalidate();
        }
    }

    /**
     * True only when both frames exist in the current layout, whatever the device type or
     * isTwoPaneEnabled says.
     */
    public boolean hasTwoPanes() {
        return ((findViewById(R.id.frame_left) != null) && (findViewById(R.id.frame_right) != null));
    }

    protected boolean isTwoPaneEnabled() {
        return true;
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * Opens without reshow and without clearing the back stack, and the transaction goes onto the
     * back stack.
     */
    public BaseFragment openFragment(final String name, final Bundle args) {
        return openFragmentByName(name, args, false);
    }

    /**
     * A null result makes showFragmentDetailed skip the transaction and return null.
     */
    protected abstract BaseFragment createFragment(final String name, final Bundle args, final boolean reshow);

    /**
     * Includes adding the fragment to the back stack.
     */
    public BaseFragment showFragment(final String name, final Bundle args, final boolean reshow, final boolean sensitive) {
        return showFragmentDetailed(name, args, reshow, sensitive, true);
    }

    /**
     * The name becomes both the fragment tag and the back-stack entry name, so findFragment,
     * popFragment and isTopFragment can look it up by the same string.
     */
    public BaseFragment showFragmentDetailed(final String name, final Bundle args, final boolean reshow, final boolean sensitive, final boolean push) {
        hideKeyboard();
        final BaseFragment newFragment = createFragment(name, args, reshow);
        if (newFragment != null) {
            replaceFragmentInternal(newFragment, name, sensitive, push);
        }
        return newFragment;
    }

    /**
     * Null args are replaced by an empty Bundle, so the fragment always has arguments; it is
     * cached under name before being returned.
     */
    protected BaseFragment instantiateFragment(final String name, final Class fragmentClass, final Bundle args) {
        Bundle bundle;
        if (args == null) {
            bundle = new Bundle();
        } else {
            bundle = args;
        }
        final BaseFragment frag = (BaseFragment) Fragment.instantiate(this, fragmentClass.getName(), bundle);
        registerFragment(frag, name);
        return frag;
    }

    protected void showConfirmDialog(final int messageRes, final Callback callback) {
        final ButtonedDialog simpleMessage = UiUtils.createMessageDialog(this, getString(messageRes));
        // No only dismisses the dialog; Yes runs the given callback.
        simpleMessage.setCancelButton(getString(R.string.NO), new Callback() {

            @Override
            public void onClick(final View arg0) {
                simpleMessage.dismiss();
            }
        });
        simpleMessage.setOkButton(getString(R.string.YES), callback);
        simpleMessage.show();
    }

    /**
     * Same dialog as the Callback version, but Yes goes to the ConfirmDialog listener.
     */
    protected void showConfirmDialog(final int messageRes, final ConfirmDialog.OnConfirmListener listener) {
        final ConfirmDialog dialog = UiUtils.createMessageDialog(this, getString(messageRes));
        dialog.setCancelButton(getString(R.string.NO), new Callback() {

            @Override
            public void onClick(final View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setOkButton(getString(R.string.YES), listener);
        dialog.show();
    }

    public void showAlert(final String text) {
        showMessageDialog(text);
    }

    public void replaceFragment(final Fragment fragment, final String tag, final boolean sensitive) {
        replaceFragmentInternal(fragment, tag, sensitive, true);
    }

    /**
     * Replaces the content of the fragment's container.
     *
     * @param sensitive
     *            Whether the whole back stack is popped first
     * @param push
     *            Whether the transaction is added to the back stack
     */
    public void replaceFragmentInternal(final Fragment fragment, final String tag, final boolean sensitive, final boolean push) {
        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues the pops; executePendingTransactions below runs them in order
        // before the replace, so with push the new fragment becomes the only back-stack entry.
        if (sensitive) {
            // The count is read once before the loop, so fm.popBackStack() runs exactly that many times.
            for (int i = fm.getBackStackEntryCount(); --i >= 0;) {
                fm.popBackStack();
            }
        }
        try {
            final FragmentTransaction ft = fm.beginTransaction();
            // With the default getContainerId this is always the right frame.
            ft.replace(getContainerId(fragment), fragment, tag);
            if (push) {
                ft.addToBackStack(tag);
            }
            ft.commit();
            // Runs the queued work now, so the fragment is in place when the method returns.
            fm.executePendingTransactions();
        } catch (final IllegalStateException e) {
            // If the commit throws IllegalStateException (for example after the state was saved),
            // it is only logged and the fragment is not shown.
            AppUtils.logError(this.tag, "Error while replacing the fragment " + tag, e);
        }
    }

    /**
     * On phones or single-pane layouts, title and subtitle always go to the main slots. In
     * two-pane layouts, only a fragment in the right frame does so; any other fragment sets only
     * the left title of the custom view, or nothing on a plain action bar.
     */
    protected void updateActionBar(final BaseFragment fragment) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final String title = fragment.getTitle();
            final String subtitle = fragment.getSubtitleFor(this);
            boolean allTogether;
            if (!FisApplication.isPhone() && hasTwoPanes()) {
                final int containerId = getContainerId(fragment);
                allTogether = containerId == R.id.frame_right;
            } else {
                allTogether = true;
            }
            final View view = actionBar.getCustomView();
            if (view == null) {
                if (allTogether) {
                    actionBar.setTitle(title);
                    // On a plain action bar, an empty subtitle leaves the previous subtitle in
                    // place, while the custom view hides its subtitle field.
                    if (!TextUtils.isEmpty(subtitle)) {
                        actionBar.setSubtitle(subtitle);
                    }
                }
            } else {
                TextView text = (TextView) view.findViewById(allTogether ? R.id.action_bar_title : R.id.action_bar_title_left);
                if (text != null) {
                    text.setText(title);
                }
                if (allTogether) {
                    text = (TextView) view.findViewById(R.id.action_bar_subtitle);
                    if (text != null) {
                        if (TextUtils.isEmpty(subtitle)) {
                            text.setVisibility(View.GONE);
                        } else {
                            text.setVisibility(View.VISIBLE);
                            text.setText(subtitle);
                        }
                    }
                }
            }
        }
    }

    protected void registerFragment(final BaseFragment newFragment, final String name) {
        fragments.put(name, newFragment);
    }

    /**
     * Always non-sensitive, so the existing back stack is kept.
     */
    public BaseFragment openFragmentByName(final String name, final Bundle args, final boolean reshow) {
        return showFragment(name, args, reshow, false);
    }

    /**
     * By default every fragment goes in the right frame; subclasses can override this per
     * fragment.
     */
    protected int getContainerId(final Fragment fragment) {
        return LayoutResolver.getRightFrameId();
    }

    /**
     * Asks to leave the screen (e.g. cancel the registration); Yes finishes the activity.
     */
    protected void showConfirmRes(final int messageRes) {
        showConfirmDialog(messageRes, new Callback() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    public void showDialogRes(final int stringRes) {
        showMessageDialog(getString(stringRes));
    }

    /**
     * Removes the fragment, then pops the top back-stack entry at once and flushes pending
     * transactions; a null fragment is ignored.
     */
    protected void removeFragment(final Fragment fragment) {
        if (fragment != null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fm.popBackStackImmediate();
            fm.executePendingTransactions();
        }
    }

    protected boolean popFragment(final String name) {
        // Flag 0 pops only the entries above the named one and leaves it on top; this returns
        // false if nothing was popped.
        return getSupportFragmentManager().popBackStackImmediate(name, 0);
    }

    protected boolean popFragmentInclusive(final String name) {
        // flag 1: the named entry is popped as well
        return getSupportFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * CLEAR_TOP and NEW_TASK are set on the intent; the status code goes in as CAUSE only when
     * non-empty, and this activity finishes after the start.
     */
    void startLockedAccount(final String statusCode) {
        final Intent intent = new Intent(this, LockedAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(statusCode))
            intent.putExtra("CAUSE", statusCode);
        startActivity(intent);
        finish();
    }

    protected BaseFragment findFragment(final String name) {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(name);
    }

    /**
     * Checks the map first, then the fragment manager by tag, and caches any hit; returns null if
     * both miss.
     */
    protected BaseFragment getCachedFragment(final String name) {
        if (fragments.get(name) == null) {
            final BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(name);
            if (f != null) {
                fragments.put(name, f);
            }
        }
        return fragments.get(name);
    }

    public void showMessageDialog(final String text) {
        // The dialog's callback does nothing on click.
        UiUtils.createCallbackDialog(this, text, new Callback() {

            @Override
            public void onClick(final View v) {
            }
        }).show();
    }

    protected void removeFragment(final String name) {
        removeFragment(getSupportFragmentManager().findFragmentByTag(name));
    }

    /**
     * Hides the keyboard from the focused view twice, first with HIDE_NOT_ALWAYS and then with
     * flags 0. It then sets the window to always-hidden soft input even when nothing has focus;
     * any failure is only logged.
     */
    @Override
    public void hideKeyboard() {
        try {
            final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            final View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                inputMgr.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                inputMgr.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (final Exception e) {
            AppUtils.logError(tag, "", e);
        }
    }

    /**
     * On phones this is always false; elsewhere it is true when the fragment in frame_right
     * reports the given name.
     */
    protected boolean isDetailShowing(final String fragmentName) {
        boolean result;
        if (fragmentName == null) {
            throw new IllegalArgumentException("fragment name required");
        }
        if (!FisApplication.isPhone()) {
            final BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_right);
            result = fragment != null && fragmentName.equals(fragment.getFragmentName());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Walks getFragments from the end to the last non-null entry and compares its tag with name;
     * the result is false when the list is null, empty or all null.
     */
    public boolean isTopFragment(final String name) {
        boolean result = false;
        final List<Fragment> addedFragments = getSupportFragmentManager().getFragments();
        if (addedFragments != null && !addedFragments.isEmpty()) {
            final int size = addedFragments.size();
            Fragment fr = null;
            for (int i = size; --i >= 0;) {
                fr = addedFragments.get(i);
                if (fr != null) {
                    break;
                }
            }
            if (fr != null) {
                result = name.equals(fr.getTag());
            }
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Re-splits the panes for the new orientation before passing the change on.
        updateLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pane split is applied before the fragment map exists, so registration only works
        // after this method.
        updateLayout();
        fragments = new HashMap<String, BaseFragment>();
    }

}
