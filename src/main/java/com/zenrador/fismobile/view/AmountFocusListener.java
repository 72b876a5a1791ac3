/*
 * Switches the amount field's text as focus moves. Gaining focus puts in the parsed double so it
 * can be typed over. Losing focus writes the formatted text back into amountEditor.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Entering the amount field shows the plain "0.00" form for editing; leaving it formats the text.
 */
class AmountFocusListener implements View.OnFocusChangeListener {
    final AmountView owner;

    AmountFocusListener(AmountView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.setText(owner.getAmountDouble());
        } else {
            owner.formatInto(owner.amountEditor, false);
        }
    }
}
