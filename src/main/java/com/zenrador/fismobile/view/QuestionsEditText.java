/*
 * Combines an inflated text field with a question button that opens a one-item tooltip popup. The
 * constructor inflates getLayout() into itself, binds the field through bindViews, finds the
 * button and only then reads the styled attributes, since applyAttributes writes to the bound
 * field. Subclasses can swap layout, binding or attribute handling through these protected hooks.
 * Attribute slots 0 to 3 carry the password flag, hint, input-type name and tooltip text.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenrador.fismobile.view.tooltip.ActionItem;
import com.zenrador.fismobile.view.tooltip.ActionPopupWindow;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

public class QuestionsEditText extends RelativeLayout {
	
	private EditText editText;
	private View questionButton;
	ActionPopupWindow tooltip;
	
    public QuestionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These hooks run from the constructor, so a subclass override executes before that
        // subclass's own field initializers.
        inflater.inflate(getLayout(), this, true);
        
        bindViews();
        
        questionButton = findViewById(R.id.question_button);
        
        readAttributes(context, attrs);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenrador.fismobile.Styleable.QuestionsEditText);
        if (a != null) {
        	applyAttributes(a);
        	String text = a.getString(3);
        	setTooltipText(text);
        	a.recycle();
        }
	}

    private void setTooltipText(String text) {
		// Empty or null text makes the button INVISIBLE, which keeps its space in the layout;
		// otherwise a new popup holding one item keyed by this view's hash code is attached to the
		// button.
		if (TextUtils.isEmpty(text)) {
			questionButton.setVisibility(View.INVISIBLE);
		} else {
			questionButton.setVisibility(View.VISIBLE);
			final ActionItem item = new ActionItem(hashCode(), text, null);
			tooltip = new ActionPopupWindow(getContext(), 1);
			tooltip.addItem(item);
			questionButton.setOnClickListener(new QuestionButtonClickListener(this));
		}
	}

	protected void bindViews() {
    	editText = (EditText) findViewById(R.id.edit_text);
    }
    
    protected void applyAttributes(TypedArray a) {
    	boolean passwordFormat = a.getBoolean(0, false);
    	if (passwordFormat) {
    		editText.setInputType(InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	}
    	String hintText = a.getString(1);
    	editText.setHint(hintText);
    	String inputType = a.getString(2);
    	// The input-type name is applied after the password flag and replaces the whole input
    	// type, so password plus number ends up as TYPE_CLASS_NUMBER without the password
    	// variation.
    	applyInputType(editText, inputType);
    }
    
    public void addTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}
    
    protected void applyInputType(EditText ed, String type) {
    	// A missing name leaves the input type unchanged; any name not listed falls back to plain
    	// text.
    	if (type != null) {
    		
    		if ("textCapCharacters".equalsIgnoreCase(type)) {
    			ed.setInputType(InputType.TYPE_CLASS_TEXT |
    					InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    		} else if ("textEmailAddress".equalsIgnoreCase(type)) {
    			ed.setInputType(InputType.TYPE_CLASS_TEXT |
    					InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    		} else if ("textCapWords".equalsIgnoreCase(type)) {
    			ed.setInputType(InputType.TYPE_CLASS_TEXT |
    					InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    		} else if ("number".equalsIgnoreCase(type)) {
    			ed.setInputType(InputType.TYPE_CLASS_NUMBER);
    		} else {
    			ed.setInputType(InputType.TYPE_CLASS_TEXT);
    		}
    	}
    }
    
    protected int getLayout() {
    	return R.layout.question_textview;
    }

	public String getText() {
		// Leading and trailing whitespace is trimmed from the result.
		return AppUtils.getTextOrDefault(editText, "").trim();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Keeps the tooltip anchored to the button after each layout pass; skipped when the button
		// is hidden or no tooltip exists.
		if (tooltip != null && questionButton.getVisibility() == View.VISIBLE) {
			tooltip.reposition(questionButton);
		}
	}
	
	public void setText(CharSequence text) {
		assert editText != null;
		editText.setText(text);
	}
}
