package com.mimeno.cinderella.ui.widget.togglebutton;

/**
 * Called after the user flipped the toggle.
 */
public interface OnToggleListener {
	void onToggle();
}
