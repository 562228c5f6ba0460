/*
 * EditText that puts spaces around typed text starting with a character that isValidChar rejects,
 * and that reports a released back key. onTextChanged records only pure insertions (nothing
 * removed), noting where they start and how long they are. afterTextChanged then adds a space on
 * each side that has no space yet. The back key is reported before the input method sees it, and
 * it is still passed on afterwards.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class MXEditText extends EditText {
  private OnFinishedListener backKeyListener;
  boolean needsSpacing = false;
  int cursorPosition;
  int changeLength;
  
  public MXEditText(Context context) {
    super(context);
    initWatcher();
  }
  
  public MXEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWatcher();
  }
  
  private void initWatcher() {
    this.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((s.length() > 0) && (before == 0)) {
          char c = s.charAt(start);
          // Only the first inserted character is tested; the rest of the insertion does not count.
          needsSpacing = !isValidChar(c);
          cursorPosition = start;
          changeLength = count;
        }
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        if (needsSpacing) {
          // The flag is cleared before inserting, because each insert fires this watcher again;
          // the new space is valid, so the nested pass adds nothing.
          needsSpacing = false;
          boolean prevNeedsSpacing, afterNeedsSpacing;
          int prevPos = cursorPosition - 1;
          int afterPos = cursorPosition + changeLength;
          // An insertion at the very start gets no leading space.
          if (prevPos < 0) {
            prevNeedsSpacing = false; // start checking before
                                      // position 0 -> no need to add
                                      // a space before
          } else {
            prevNeedsSpacing = (s.charAt(prevPos) != ' ');
          }
          // An insertion that ends the text gets no trailing space.
          if (afterPos >= s.length()) {
            afterNeedsSpacing = false; // the end of the editable
                                       // text has been reached ->
                                       // don't add a space following
          } else {
            afterNeedsSpacing = (s.charAt(afterPos) != ' ');
          }
          if (prevNeedsSpacing) {
            // Example: in "aXb", with X rejected at index 1 and length 1, a space at 1 gives "a
            // Xb", afterPos moves from 2 to 3, and a second space there gives "a X b".
            s.insert(cursorPosition, " ");
            afterPos += 1;
          }
          if (afterNeedsSpacing) {
            s.insert(afterPos, " ");
          }
        }
      }
    });
  }
  
  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
        && backKeyListener != null) {
      // The listener fires on key release only, once per press. The event is not consumed, so
      // normal back handling still follows.
      backKeyListener.onFinished();
    }
    return super.dispatchKeyEventPreIme(event);
  }
  
  public final void setBackKeyListener(OnFinishedListener l) {
    backKeyListener = l;
  }
  
  /**
   * Returns true for 0, 0x9, 0xA, 0xD, 0x20 to 0xD7FF, and 0xE000 to 0xFFFD; characters such as
   * 0x01 or 0xD800 to 0xDFFF return false.
   */
  public static boolean isValidChar(char c) {
    return c == 0 || c == 0x9 || c == 0xA || c == 0xD || c >= 0x20 && c <= 0xD7FF || c >= 0xE000
        && c <= 0xFFFD || c >= 0x10000 && c <= 0x10FFFF;
  }
}
