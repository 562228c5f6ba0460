package com.mimeno.cinderella.ui.widget;

import android.view.View;

/**
 * Callback contract whose onClick takes the clicked View and returns a boolean.
 */
public interface ViewClickListener {
	boolean onClick(View v);
}
