/*
 * Subclass of ButtonedDialog that sends its title to the header and wraps each OnConfirmListener
 * in a ConfirmCallback bound to this dialog, so listeners always get the dialog back. The ok
 * setters return this, so calls can be chained.
 */
package com.zenrador.fismobile.view;

import android.content.Context;

/**
 * A ButtonedDialog whose title shows as its header, and whose buttons can also take an
 * OnConfirmListener, which is given the dialog.
 */
public class ConfirmDialog extends ButtonedDialog {

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Sends the standard dialog title to the header; a null title stays null and does not become
     * the text "null".
     */
    @Override
    public void setTitle(CharSequence title) {
        setHeader(title == null ? null : title.toString());
    }

    public ConfirmDialog setOkCallback(OnConfirmListener listener) {
        setOkCallback(new ConfirmCallback(this, listener));
        return this;
    }

    public ConfirmDialog setOkButton(String text, OnConfirmListener listener) {
        setOkButton(text, new ConfirmCallback(this, listener));
        return this;
    }

    /**
     * Unlike the ok setters, this returns nothing, so it cannot be chained.
     */
    public void setCancelListener(OnConfirmListener listener) {
        setCancelCallback(new ConfirmCallback(this, listener));
    }
}
