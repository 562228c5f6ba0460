/*
 * A click target that switches a bound EditText between hidden and visible password input. bind
 * supplies the EditText and an ImageView and resets the state to hidden. Each click then flips the
 * flag, mirrors it on the icon's selected state, swaps the input type and puts the cursor after
 * the last character. Clicks before bind do nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class MXTogglePasswordVisibleView extends View implements
		View.OnClickListener {
	private EditText editText;
	private ImageView toggleIcon;

	private boolean passwordVisible;

	public MXTogglePasswordVisibleView(Context context) {
		super(context);
		setupListeners();
	}

	public MXTogglePasswordVisibleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public MXTogglePasswordVisibleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupListeners();
	}

	public final void bind(EditText edit, ImageView toggle) {
		this.editText = edit;
		this.toggleIcon = toggle;
		
		// Only the flag is reset; the EditText's input type is left as it was, so the first click
		// always applies the visible variant.
		passwordVisible = false;
		
	}

	private void setupListeners() {
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    if (toggleIcon == null || editText == null) {
	        return;
	    }
	    
		passwordVisible = !passwordVisible;
		toggleIcon.setSelected(passwordVisible);

		if (passwordVisible) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// After the input type changes, the field is refocused and the cursor moved to the end;
		// null or empty text gives position 0.
		editText.requestFocus();
		CharSequence text = editText.getText();
		int len = TextUtils.isEmpty(text) ? 0 : text.length();
		editText.setSelection(len);
	}

	
	private void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		
		toggleIcon.setSelected(passwordVisible);
		
		if (passwordVisible) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
			        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
			        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		
		editText.requestFocus();
		CharSequence text = editText.getText();
        int len = TextUtils.isEmpty(text) ? 0 : text.length();
        editText.setSelection(len);
	}
	
	/**
	 * Re-applies the current flag without flipping it; there is no null guard, so bind must have
	 * run first.
	 */
	private void refreshState() {
		
		toggleIcon.setSelected(passwordVisible);
		
		if (passwordVisible) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
			        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
			        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
		
		editText.requestFocus();
		CharSequence text = editText.getText();
        int len = TextUtils.isEmpty(text) ? 0 : text.length();
        editText.setSelection(len);
	}
}
