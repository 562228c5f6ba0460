/*
 * Loading indicator that inflates its own layout and keeps the rotating image spinning only while
 * this layout itself is visible. Rotation starts when the layout is built visible, and it is
 * switched on or off on each later change of the layout's own visibility.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;

public class LoadingLayout extends LinearLayout {
  
  private RotateImageView rotateImage;
  
  public LoadingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }
  
  public LoadingLayout(Context context) {
    this(context, null);
  }
  
  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this);
    rotateImage = (RotateImageView) findViewById(R.id.loading_iamge);
    // The view can be built already visible, and then no change callback would start the spin, so
    // it is started here.
    if (getVisibility() == View.VISIBLE) {
      rotateImage.startRotation();
    }
  }
  
  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // rotateImage is null until initView runs, so the null check covers callbacks that arrive
    // before that. Changes that come from an ancestor are not acted on here.
    if (changedView == this && rotateImage != null) {
      if (visibility == VISIBLE) {
        rotateImage.startRotation();
      } else {
        rotateImage.stopRotation();
      }
    }
  }
  
}
