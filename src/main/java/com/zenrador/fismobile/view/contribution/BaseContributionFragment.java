/*
 * Gives contribution screens a shared way to fetch an account's contributions and to size text to
 * a screen column. The account JSON arrives in the fragment arguments during onCreate and is kept
 * in accountJson for reloadContributions. The fragment registers itself as the request callback,
 * so the result comes back through onRequestResult and is passed to runOnMainThread.
 * getColumnWidth and limitLines work together: the column width becomes the divisor that turns a
 * view's measured width into a line count.
 */
package com.zenrador.fismobile.view.contribution;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.config.AppConfig;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.transport.AccountInfoRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.Callback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContributionFragment extends BaseFragment implements RequestCallback {
    /**
     * Raw account JSON read from the "account_info" argument in onCreate; reloadContributions
     * parses it again on each call.
     */
    protected String accountJson;

    private void requestContributions(int accountId) {
        // The progress indicator is shown before sending, and this fragment is passed as the
        // callback, so the reply comes back through onRequestResult.
        showProgress();
        AccountInfoRequest r = new AccountInfoRequest(accountId);
        sendRequest(r, this);
    }

    /**
     * Parses the cached account JSON only to get mFlexAccountKey and then fetches the account's
     * contributions again. On a parse failure it shows a toast and sends no request.
     */
    protected void reloadContributions() {
        AccountInfo account = new AccountInfo();
        try {
            account.fill(new JSONObject(accountJson));
            requestContributions(account.mFlexAccountKey);
        }
        catch (JSONException e) {
            if (AppConfig.debugEnabled) {
                Log.d(tag, "Unable to parse account info");
            }
            Toast.makeText(getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Usable text width in pixels: the display width minus common_content_padding, and on a tablet
	 * also scaled and minus both shadow radii.
	 */
	protected int getColumnWidth() {
        int orientation = getResources().getConfiguration().orientation;
		int width;
		WindowManager w = getActivity().getWindowManager();
		// Point-based getSize is used from HONEYCOMB_MR2 up; older releases fall back to getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
            Point size = new Point();
            w.getDefaultDisplay().getSize(size);
            width = size.x;
        }
        else {
            width = w.getDefaultDisplay().getWidth();
        }
        width -= UiUtils.dimenToPixels(getActivity(), R.dimen.common_content_padding);
        int columnWidth = width;
        if (!FisApplication.isPhone()) {
            // The compound assignment truncates the float result back to int; e.g. 1000 px minus
            // 40 px padding is 960, landscape gives 672, and shadow radii of 8 and 8 then leave
            // 656. Portrait would give 480 before the radii.
            columnWidth *= orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.7f : 0.5f;
            columnWidth = (int) (columnWidth
                    - UiUtils.dimenToPixels(getActivity(), R.dimen.tablet_comm_shadow_radius_l)
                    - UiUtils.dimenToPixels(getActivity(), R.dimen.tablet_comm_shadow_radius_r));
        }
        return columnWidth;
    }

    /**
     * Subclasses implement how the contributions JSON is shown and when the callback is used.
     */
    public abstract void loadContributions(String contributionsJson, Callback callback);

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Arguments must be set before creation, because getArguments() is dereferenced here.
        accountJson = getArguments().getString("account_info");

    }

    @Override
    public void onRequestResult(final RequestResult result) {
        // The result is not handled here; it is wrapped in a RequestResultRunnable and passed to
        // runOnMainThread.
        runOnMainThread(new RequestResultRunnable(this, result));
    }

    protected void limitLines(TextView view){
        // Uses no offset and applies only on a phone.
        limitLines(view,0,false,true);
    }

    /**
     * Runs only for a phone when onPhone is set, or for a tablet when onTablet is set.
     * getColumnWidth() - offset must stay positive or the division below fails.
     */
    protected void limitLines(TextView view, int offset,boolean onTablet,boolean onPhone){
        if(view!=null && ((onPhone && FisApplication.isPhone()) ||
                (onTablet && !FisApplication.isPhone())) ){
            int columnWidth = getColumnWidth() - offset;
            UiUtils.measureHeight(view);
            int width = view.getMeasuredWidth();
            // Ceiling division: a measured width of 1300 in a 600 px column gives 2 with remainder
            // 100, so lines becomes 3; exactly 1200 stays at 2.
            int lines = width/columnWidth;
            if(width% columnWidth != 0){
                lines++;
            }
            view.setLines(lines);
        }

    }
}
