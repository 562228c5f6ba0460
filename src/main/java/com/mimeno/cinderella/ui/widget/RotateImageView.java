/*
 * Image view that shows the loading frame animation and runs it only while the view itself is
 * visible, starting and stopping it from onVisibilityChanged. It consumes every touch, so nothing
 * beneath it receives taps.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nornera.cinderella.R;

public class RotateImageView extends ImageView {

    private static final String TAG = RotateImageView.class.getSimpleName();

    private AnimationDrawable loadingAnimation;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the loading drawable to be a frame animation; any other drawable type
        // throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.loading);
        setImageDrawable(loadingAnimation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public final void startRotation() {
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    public final void stopRotation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors are ignored; only this view's own visibility starts or
        // stops the animation.
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                startRotation();
            } else {
                stopRotation();
            }
        }
    }
}
