/*
 * Wraps a ConfirmDialog.OnConfirmListener in the generic Callback that the dialog's buttons take,
 * so that when a button reports done the listener receives the dialog it belongs to.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Runs a ConfirmDialog.OnConfirmListener for a button of its dialog.
 */
class ConfirmCallback implements Callback {
    final ConfirmDialog dialog;
    final ConfirmDialog.OnConfirmListener listener;

    ConfirmCallback(ConfirmDialog dialog, ConfirmDialog.OnConfirmListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        listener.onConfirm(dialog);
    }
}
