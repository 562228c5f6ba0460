/*
 * Clear button view: a tap empties the EditText attached through setEditText and moves focus back
 * to it. Until an EditText is attached, taps do nothing.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class MXClearInputView extends View implements View.OnClickListener {
  
  private EditText editText;
  
  public MXClearInputView(Context context) {
    super(context);
    initClickListener();
  }
  
  public MXClearInputView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public MXClearInputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initClickListener();
  }
  
  public final void setEditText(EditText editText) {
    this.editText = editText;
  }
  
  private void initClickListener() {
    setOnClickListener(this);
  }
  
  @Override
  public void onClick(View view) {
    if (editText != null) {
      // The text is replaced with an empty string, and the field then asks for focus so typing can
      // resume at once.
      editText.setText("");
      editText.requestFocus();
    }
  }
  
}
