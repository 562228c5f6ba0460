package com.mimeno.cinderella.ui.widget;

import android.view.MotionEvent;

/**
 * Callback contract whose single method, onTouched, receives a MotionEvent.
 */
public interface TouchEventListener {
	public void onTouched(MotionEvent part_event);
}
