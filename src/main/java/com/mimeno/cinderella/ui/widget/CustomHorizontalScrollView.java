/*
 * A HorizontalScrollView with no fading edges. While a finger moves more sideways than up or down,
 * it asks its parent not to intercept touch events, so an enclosing scroller does not take
 * horizontal drags. Lifting the finger lets the parent intercept again.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	private float lastX;
	private float lastY;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setFadingEdgeLength(0);
	}

	private CustomHorizontalScrollView(Context context) {
		super(context);
		setFadingEdgeLength(0);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Starting point for the deltas of the first move.
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float currentX = event.getX();
			float currentY = event.getY();

			// Deltas are measured between consecutive events, not from the down point. A step of
			// (5, 3) counts as horizontal.
			float deltaX = currentX - lastX;
			float deltaY = currentY - lastY;
			lastX = currentX;
			lastY = currentY;
			// horizontal moves are kept from the parent
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				getParent().requestDisallowInterceptTouchEvent(true);

			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger withdraws the request, so the parent can intercept the next
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		return super.dispatchTouchEvent(event);
	}
}
