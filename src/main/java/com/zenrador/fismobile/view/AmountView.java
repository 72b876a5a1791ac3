/*
 * Wraps an inflated amount EditText that formats, reads and validates money values typed into it.
 * Values are parsed with AmountParser; while the editor has focus text is shown as plain
 * two-decimal digits, and without focus it goes through AppUtils.formatAmount, with zero shown as
 * 0.00. Each setText moves the cursor to the end in a runnable posted to this view.
 */
package com.zenrador.fismobile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrador.util.AmountParser;
import com.zenrador.util.AmountTextWatcher;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.text.DecimalFormat;

public class AmountView extends FrameLayout {
    /**
     * Two fixed decimals and no grouping, using the default locale's decimal separator; 1234.5
     * becomes 1234.50.
     */
    private static final DecimalFormat amountFormat = new DecimalFormat("0.00");
    EditText amountEditor;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor inflates the layout into this view and binds the focus and text listeners;
     * the four-argument one needs API 21.
     */
    public AmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.label_amount_editor, this);
        this.amountEditor = (EditText) findViewById(R.id.editor);
        bindListeners();
    }

    @TargetApi(21)
    public AmountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.label_amount_editor, this);
        this.amountEditor = (EditText) findViewById(R.id.editor);
        bindListeners();
    }

    private String formatValue(String text, double value) {
        // Empty text, a lone separator or a zero value give 0.00; otherwise commas are stripped
        // before formatting, so "1,250" is passed on as "1250".
        return (value == 0.0d || ".".equals(text) || ",".equals(text) || TextUtils.isEmpty(text)) ? "0.00" : AppUtils.formatAmount(text.replaceAll(",", ""), false, false);
    }

    private void bindListeners() {
        this.amountEditor.setOnFocusChangeListener(new AmountFocusListener(this));
        this.amountEditor.addTextChangedListener(new AmountTextWatcher());
    }

    private void setEditorText(final String text) {
        this.amountEditor.setText(text);
        // The cursor move runs after the current message, and it uses the captured text so its
        // length matches what was set.
        post(new Runnable() {
            public void run() {
                AmountView.this.amountEditor.setSelection(text.length());
            }
        });
    }

    public void addTextWatcher(TextWatcher watcher) {
        this.amountEditor.addTextChangedListener(watcher);
    }

    public void formatInto(TextView amount, Boolean hideEmpty) {
        String text = AppUtils.getText(amount);
        double value = AmountParser.parseAmount(text);
        // With hideEmpty, a zero amount clears the field and any other amount is normalized;
        // without it, formatValue applies, so zero shows as 0.00.
        if (hideEmpty.booleanValue() && value == 0.0d) {
            amount.setText("");
        } else if (hideEmpty.booleanValue()) {
            amount.setText(AmountParser.normalize(text));
        } else {
            amount.setText(formatValue(text, value));
        }
    }

    public boolean isValidAmount() {
        double amount = getAmountDouble();
        // Valid amounts run from 0.01 up to but not including Integer.MAX_VALUE; empty text reads
        // as 0 and fails.
        return amount >= 0.01d && amount < Integer.MAX_VALUE;
    }

    public boolean isZero() {
        return getAmountDouble() == 0.0d;
    }

    public double getAmountDouble() {
        String amount = this.amountEditor.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            return 0.0d;
        }
        return AmountParser.parseAmount(amount);
    }

    public String getAmountString() {
        // String.valueOf of the double, so 12.5 gives "12.5", not two decimals.
        return String.valueOf(getAmountDouble());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.amountEditor.setEnabled(enabled);
    }

    public void setText(double value) {
        String formatted = amountFormat.format(value);
        // Focused: plain two-decimal digits; unfocused: zero shows as 0.00 and other values go
        // through formatAmount.
        if (this.amountEditor.hasFocus()) {
            setEditorText(formatted);
        } else {
            setEditorText(value == 0.0d ? "0.00" : AppUtils.formatAmount(formatted, false, false));
        }
    }

    public void setText(String value) {
        // Parses first so a focused editor shows the normalized two-decimal number rather than the
        // raw string.
        double amount = AmountParser.parseAmount(value);
        if (this.amountEditor.isFocused()) {
            setEditorText(amountFormat.format(amount));
        } else {
            setEditorText(formatValue(value, amount));
        }
    }
}
