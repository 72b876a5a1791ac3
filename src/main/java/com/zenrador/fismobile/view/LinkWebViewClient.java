/*
 * Intercepts link loads in a WebView owned by a MoreActionsFragmentActivity and asks the user to
 * confirm before acting on mailto, tel and http(s) links. shouldOverrideUrlLoading opens a privacy
 * dialog whose OK button runs a listener built with this client and the URL. sendEmail and
 * dialPhone start the matching system activity with request code 811. On failure, both log the
 * error and call setInTransition(false) on the activity.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrador.config.AppConfig;
import com.tasc_wealthcare.fismobile.R;

public class LinkWebViewClient extends WebViewClient {

    final MoreActionsFragmentActivity activity;

    public LinkWebViewClient(MoreActionsFragmentActivity owner) {
        activity = owner;
    }


    /**
     * OK runs the given listener; cancel uses LinkCancelClickListener.
     */
    private void showPrivacyDialog(DialogInterface.OnClickListener onOpenUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.privacy_link_dlg_title)
                .setMessage(
                        activity.getString(R.string.privacy_link_dlg_body,
                                activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.btn_ok, onOpenUrl)
                .setNegativeButton(R.string.cancel,
                        new LinkCancelClickListener(this));
        builder.show();
    }

    void sendEmail(String url) {
        try {
            String emails[] = url.split(":");
            String emailAdress = emails[1];
            com.zenrador.util.AppUtils.logDebug(activity.tag, "Sending email to:"
                    + emailAdress);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{emailAdress});
            intent.putExtra(Intent.EXTRA_TEXT, new String[]{" "});
            activity.startActivityForResult(intent, 811);
        } catch (Exception e) {
            com.zenrador.util.AppUtils.logError(activity.tag, (new StringBuilder()).append(
                    "Error when sending email to url:").append(url).toString(),
                    e);
            activity.setInTransition(false);
        }
    }

    /**
     * Parses the URL as-is into an ACTION_DIAL intent, so the dialer only pre-fills the number. If
     * no activity can handle it, the unable_to_call error dialog is also shown.
     */
    final void dialPhone(String url) {
        try {
            if (AppConfig.debugEnabled)
                Log.e(activity.tag, "Try to call to phone number:" + url);
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse(url));
            activity.startActivityForResult(intent, 811);
        } catch (Exception e) {
            com.zenrador.util.AppUtils.logError(activity.tag, (new StringBuilder()).append(
                    "Error when calling to tel number:").append(url).toString(),
                    e);
            activity.setInTransition(false);
            activity.showErrorDialog(R.string.unable_to_call);
        }
    }

    /**
     * Returning true keeps the WebView from loading the URL itself; only other schemes fall back
     * to the default behavior. The checks use contains and test mailto first, so an http link
     * whose text holds "mailto:" gets the mail dialog.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean returnVal = true;
        if (url.contains("mailto:")) {
            showPrivacyDialog(new MailtoClickListener(this, url));
        } else if (url.contains("tel:")) {
            showPrivacyDialog(new DialClickListener(this, url));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            showPrivacyDialog(new OpenUrlClickListener(this, url));
        } else {
            returnVal = super.shouldOverrideUrlLoading(view, url);
        }
        return returnVal;
    }
}
