package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that keeps its position when a focused child asks to be brought on screen. User
 * scrolling still works.
 */
public class NoScrollScrollView extends ScrollView {

	private NoScrollScrollView(Context context) {
		super(context);
	}

	public NoScrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Never scroll on its own to bring a focused child on screen
		return 0;
	}

}
