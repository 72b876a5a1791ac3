/*
 * After an HTML alert message finishes loading, sets the WebView's background back to transparent
 * and picks a layer type by platform level. API 19 and above use hardware layers, 11 to 18 use
 * software layers, e.g. 18 gives software, and lower levels keep the default.
 */
package com.zenrador.fismobile;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tasc_wealthcare.fismobile.R;

class HtmlWebViewClient extends WebViewClient {
    final AlertDetailsAdapter adapter;

    HtmlWebViewClient(AlertDetailsAdapter alertDetailsAdapter) {
        adapter = alertDetailsAdapter;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.setBackgroundColor(FisApplication.getInstance().getResources().getColor(R.color.transparent));
        if (Build.VERSION.SDK_INT >= 19) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
