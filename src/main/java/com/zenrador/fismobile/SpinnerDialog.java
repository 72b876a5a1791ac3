/*
 * Shows a titled list dialog for a DialogSpinner, and hands each row tap to
 * SpinnerItemClickListener, which sets the host's selection and dismisses the dialog. The second
 * constructor takes its context from the host, uses a no-title style and supplies the list
 * adapter. The layout, title and list are set up only when the dialog is created.
 */
package com.zenrador.fismobile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

/**
 * Filter choice list for an DialogSpinner; the title is read from host.title each time the dialog
 * is created.
 */
class SpinnerDialog extends Dialog {
    final DialogSpinner host;
    private ListAdapter adapter;

    public SpinnerDialog(DialogSpinner host, Context context, int theme) {
        super(context, theme);
        this.host=host;
    }

    public SpinnerDialog(DialogSpinner host, ListAdapter adapter) {
        this(host, host.context, R.style.FIS_Dialog_NoTitle);
        // adapter is set after the chained constructor and read only in onCreate, so it is in
        // place before the dialog is shown.
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(host.title);
        ListView listView = (ListView) findViewById(R.id.filter_listview);
        listView.setAdapter(adapter);
        // The listener holds this dialog so that it can reach both host and dismiss.
        listView.setOnItemClickListener(new SpinnerItemClickListener(this));
    }
}
