/*
 * Displays an HTML string from the "html_text" argument in a WebView, titled from the string
 * resource id in "HEADER_ID", with the same gradient drawable for both backgrounds.
 */
package com.zenrador.fismobile.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tasc_wealthcare.fismobile.R;

public class AboutUsFragment extends BaseFragment {
    public static final String TAG = AboutUsFragment.class.getSimpleName();

    @Override
    public String getTitle() {
        return getString(getArguments().getInt("HEADER_ID"));
    }

    @Override
    protected int getLogoBackgroundRes() {
        return R.drawable.gradient_listview;
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.gradient_listview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_us, null);
        assert rootView != null;
        WebView view = (WebView) rootView.findViewById(R.id.web_view);
        // Script is off, so the page shows only static markup; link taps go to a client built by
        // the host activity, which must be a MoreActionsFragmentActivity.
        view.getSettings().setJavaScriptEnabled(false);
        MoreActionsFragmentActivity activity = getActivityAs(MoreActionsFragmentActivity.class);
        view.setWebViewClient(activity.createLinkWebViewClient());
        // A transparent WebView lets whatever is drawn behind it show through the text.
        view.setBackgroundColor(Color.TRANSPARENT);
        // With a null base URL, relative links in the HTML have nothing to resolve against.
        view.loadDataWithBaseURL(null, getArguments().getString("html_text"), "text/html", "UTF-8", null);
        return rootView;
    }

}
