/*
 * Applies the position of a tapped row to the dialog's host spinner, then dismisses the dialog, so
 * row positions must match the host's selection indexes.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the drop-down's list chooses that entry and closes the list.
 */
class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final SpinnerDialog dialog;

    SpinnerItemClickListener(SpinnerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.host.setSelection(position);
        dialog.dismiss();
    }
}
