/*
 * ListView that, while fixHeight is set, grows to the full height of its content instead of
 * scrolling within a limited height. It measures under an AT_MOST limit and writes the measured
 * height back into its own layout params.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class MXFixHeightListView extends ListView {
  
  private boolean fixHeight = true;
  
  public MXFixHeightListView(Context context) {
    super(context);
  }
  
  public MXFixHeightListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public MXFixHeightListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  private boolean isFixHeight() {
    return fixHeight;
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (fixHeight) {
      // measure with a very large limit so that all items are laid out
      super.onMeasure(widthMeasureSpec,
          MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST));
      // getMeasuredHeight here is the height found under the AT_MOST limit, which covers all rows
      // up to that limit.
      ViewGroup.LayoutParams params = getLayoutParams();
      // params.height is overwritten on each measure, so a height given in XML does not last once
      // this branch runs.
      params.height = getMeasuredHeight();
    } else {
      // With fixHeight off, the parent's constraints are used unchanged.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
  }
  
  private void setFixHeight(boolean fixHeight) {
    this.fixHeight = fixHeight;
  }
  
}
