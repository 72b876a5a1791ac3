package com.zenrador.fismobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.Request;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.Callback;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Base for screens hosted by BaseActivity. It records the thread that calls onAttach(Activity) so
 * runOnMainThread can choose between running directly and posting. It also picks a background from
 * showLogo and the device type.
 */
public abstract class BaseFragment extends DialogFragment {
    protected static int pickResource(final int phoneRes, final int tabletRes) {
        return BaseActivity.pickForDevice(phoneRes, tabletRes);
    }

    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * fragment; runOnMainThread posts there.
     */
    private final Handler handler;
    /**
     * Set in onAttach(Activity) and cleared in onDetach(). While it is null, runOnMainThread always posts,
     * because the current thread never equals null.
     */
    private Thread uiThread;
    private boolean showLogo;

    protected boolean showTabletLogo;

    protected final String tag;

    public BaseFragment() {
        super();
        this.handler = new Handler();
        this.showLogo = true;
        this.showTabletLogo = false;
        this.tag = getClass().getSimpleName();
    }

    /**
     * Phones always get getLogoBackgroundRes(). Other devices get the tablet logo drawable only
     * when showTabletLogo is set, otherwise getBackgroundRes(). With showLogo off, subclass overrides
     * are ignored.
     */
    private void applyBackground() {
        final View view = getView();
        if (view != null) {
            // A clickable view consumes touches on its empty areas.
            view.setClickable(true);
            if (this.showLogo) {
                if (FisApplication.isPhone()) {
                    view.setBackgroundResource(getLogoBackgroundRes());
                } else {
                    view.setBackgroundResource(this.showTabletLogo ? R.drawable.common_gradient_bg_with_logo_tablet : getBackgroundRes());
                }
            } else {
                view.setBackgroundResource(R.drawable.common_gradient_bg);
            }
        }
    }

    /** Returns the fragment title */
    public abstract String getTitle();

    /**
     * isDetailShowing compares against this value, so a subclass must override it to be matched
     * there.
     */
    public String getFragmentName() {
        return "";
    }

    protected int getLogoBackgroundRes() {
        return R.drawable.common_gradient_bg_with_logo;
    }

    protected int getBackgroundRes() {
        return R.drawable.common_gradient_bg;
    }

    protected void hideKeyboard() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.hideKeyboard();
        }
    }

    public boolean isActivityReady() {
        final BaseActivity activity = getHostActivity();
        return (activity != null && !activity.isProgressShowing());
    }

    public void showInternalError() {
        if (getHostActivity() != null)
            getHostActivity().showErrorDialog(R.string.internal_error);
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Throws ClassCastException when the object is of another type; null is returned unchanged.
     */
    public <T extends Activity> T getActivityAs(final Class<T> clazz) {
        return clazz.cast(getActivity());
    }

    protected View createKeyValueView(LayoutInflater inflater, KeyValuePair kvp) {
        // Inflated without a parent, so the root's XML layout params only take effect once the
        // view is added to a container.
        View item = inflater.inflate(R.layout.key_value_item, null);
        TextView key = (TextView) item.findViewById(R.id.textview_key);
        TextView value = (TextView) item.findViewById(R.id.textview_value);
        key.setText(kvp.mKey);
        value.setText(kvp.mValue);
        return item;
    }

    protected View createSingleValueView(LayoutInflater inflater, String value) {
        View item = inflater.inflate(R.layout.single_value_item, null);
        TextView text = (TextView) item.findViewById(R.id.value);
        text.setText(value);
        return item;
    }

    public String getSubtitleFor(Context context) {
        return null;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        uiThread = Thread.currentThread();
    }

    /**
     * Sends the given request through the host activity's SenderFragment.
     *
     * @param request
     *            The request to send
     * @param callback
     *            The callback for the response
     */
    public void sendRequest(final Request request, final RequestCallback callback) {
        getSender().send(request, callback);
    }

    /**
     * Shows the given message in a dialog of the host activity; HTML text is rendered first.
     *
     * @param message
     *            Message to show in the dialog
     * @param callback
     *            Callback passed on to the dialog
     */
    protected void showMessage(CharSequence message, Callback callback) {
        final BaseActivity activity = getHostActivity();
        if (activity != null) {
            // Only String messages are checked for HTML; Spanned and other CharSequence values are
            // passed on as they are.
            if (message instanceof String && AppUtils.isHtml((String) message))
                message = Html.fromHtml((String) message);
            activity.showRetryDialog(message, callback);
        }
    }

    /**
     * Runs the runnable directly on the thread the fragment was attached on, otherwise posts it to the handler.
     */
    public void runOnMainThread(final Runnable runnable) {
        if (Thread.currentThread() != uiThread) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Shows the given error text through the host activity.
     *
     * @param errorMsg
     *            Error message to show
     */
    public void showError(final String errorMsg) {
        if (getHostActivity() != null) {
            getHostActivity().showToastText(errorMsg);
        }
    }

    protected void showError(final int errorRes) {
        showError(getString(errorRes));
    }

    /**
     * Keeps what a form holds (in its arguments) for when its view is made again; runs when the
     * view goes, e.g. as the fragment goes on the back stack.
     */
    public void saveFormState() {
    }

    @Override
    public void onDestroyView() {
        saveFormState();
        super.onDestroyView();
    }

    /**
     * Add given key-value pair to the list if the value is not empty
     *
     * @param list
     *            List to add the pair
     * @param keyId
     *            The resource id for the key text, logical name of the value
     * @param value
     *            Value to examine, only those having some are added to the list
     */
    protected void addKeyValue(final List<KeyValuePair> list, final int keyId, final String value) {
        // Null and empty values are skipped, but whitespace-only values are still added.
        if (!TextUtils.isEmpty(value)) {
            list.add(new KeyValuePair(getString(keyId), value));
        }
    }

    public void hideProgress() {
        // Any exception here is only logged; showProgress has no such guard.
        try {
            final BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null)
                activity.hideProgress();
        } catch (final Exception e) {
            AppUtils.logDebug(tag, e.getMessage());
        }
    }

    public void showProgress() {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null)
            activity.showProgress();
    }

    protected SenderFragment getSender() {
        final BaseActivity activity = getHostActivity();
        assert activity != null;
        final SenderFragment sender = activity.getSenderFragment();
        // prepare() runs on every call, so each request goes through it.
        sender.prepare();
        return sender;
    }

    protected Calendar getFutureDate() {
        final Calendar future = Calendar.getInstance();
        // Twenty years after the current moment, in the default time zone.
        future.add(Calendar.YEAR, 20);
        return future;
    }

    protected Calendar getPastDate() {
        final Calendar past = GregorianCalendar.getInstance();
        // Fifteen years before the current moment.
        past.add(Calendar.YEAR, -15);
        return past;
    }

    @Override
    public void onDetach() {
        uiThread = null;
        super.onDetach();
    }

    public void showNotice(final String noticeMsg) {
        if (getHostActivity() != null)
            getHostActivity().showErrorDialog(noticeMsg);
    }

    public void onLayoutChanged() {
    }

    @Override
    public void onStart() {
        super.onStart();
        getHostActivity().updateActionBar(this);
    }

    public void showMessageRes(final int errorRes) {
        if (getHostActivity() != null)
            getHostActivity().showErrorDialog(errorRes);
    }

    protected void setLogoBackground(final boolean doIt) {
        showLogo = doIt;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The background is applied only after the superclass step has run.
        applyBackground();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only forwards to onLayoutChanged, which does nothing unless a subclass overrides it.
        onLayoutChanged();
    }

}
