/*
 * A ViewPager that hands every dispatched touch event to an optional TouchEventListener. It then
 * asks its parent not to intercept while a finger moves more sideways than vertically, and
 * withdraws that request when the finger lifts. The listener only observes events; it cannot
 * consume them.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		this(context, null);
	}

	private float lastX;
	private float lastY;

	private TouchEventListener touchListener;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The listener sees each event before the pager handles it. Its result does not affect
		// dispatch.
		dispatchTouch(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float currentX = event.getX();
			float currentY = event.getY();

			// Deltas are between consecutive events. For example, a move of (6, 2) is horizontal.
			float deltaX = currentX - lastX;
			float deltaY = currentY - lastY;
			lastX = currentX;
			lastY = currentY;
			// horizontal moves are kept from the parent
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				getParent().requestDisallowInterceptTouchEvent(true);

			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		return super.dispatchTouchEvent(event);
	}

	private void dispatchTouch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouched(event);
		}
	}

	public final void setTouchListener(TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}

}
