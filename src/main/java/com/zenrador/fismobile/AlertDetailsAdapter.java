/*
 * Builds one row for each key/value pair of an alert's details. A "Message Content" entry whose
 * trimmed value looks like HTML is shown in a transparent WebView. Any other "Message Content"
 * entry is shown in a text layout, and every other entry in a key/value layout. Every row gets its
 * key in textview_key.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrador.config.AppConfig;
import com.zenrador.data.Consts;
import com.zenrador.data.KeyValuePair;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class AlertDetailsAdapter extends BaseAdapter {
    private Activity activity = null;
    /**
     * Static, so it is shared by every instance and replaced each time the constructor runs.
     */
    private static LayoutInflater inflater = null;
    ArrayList<KeyValuePair> entries;

    public AlertDetailsAdapter(Activity activity, ArrayList<KeyValuePair> entries) {
        this.activity = activity;
        this.entries = entries;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the "Message Content" key, in any case, can count as HTML; the trimmed value must
     * contain a Consts.TAGS match and also start with "<" and end with ">", so "Hi <b>x</b>" is
     * shown as plain text.
     */
    private boolean isHtmlMessage(String key, String value) {
        boolean html = false;
        if ("Message Content".equalsIgnoreCase(key) && value != null) {
            value = value.trim();
            Matcher m = Consts.TAGS.matcher(value);
            html = m.find() && value.startsWith("<") && value.endsWith(">");
        }
        return html;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the KeyValuePair.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, because the layout depends on each entry, so each call
        // inflates a new row.
        View vi = null;
        String key = entries.get(position).mKey;
        if (isHtmlMessage(key, entries.get(position).mValue)) {
            vi = inflater.inflate(R.layout.message_item, null);
            WebView wv = (WebView) vi.findViewById(R.id.message_html);
            wv.setWebViewClient(new HtmlWebViewClient(this));
            // 0 is fully transparent ARGB, so the list background shows through.
            wv.setBackgroundColor(0);
            String data = "<html><body>" + entries.get(position).mValue + "</body></html>";
            if (AppConfig.debugEnabled) {
                Log.d("AlertDetailsAdapter", "HtmlData:" + data);
            }
            // With no base URL, encoding or history URL, the wrapped markup is loaded as the page
            // content.
            wv.loadDataWithBaseURL(null, data, "text/html", null, null);
        } else {
            if ("Message Content".equalsIgnoreCase(key)) {
                vi = inflater.inflate(R.layout.text_message_item, null);
                TextView message = (TextView) vi.findViewById(R.id.message);
                message.setText(entries.get(position).mValue);

            } else {
                vi = inflater.inflate(R.layout.key_value_item, null);
                TextView value = (TextView) vi.findViewById(R.id.textview_value);
                value.setText(entries.get(position).mValue);
            }
        }
        // Every one of the three layouts must hold textview_key, or this lookup returns null.
        TextView keyView = (TextView) vi.findViewById(R.id.textview_key);
        keyView.setText(key);
        return vi;
    }

}
