package com.mimeno.cinderella.ui.widget;

/**
 * Callback contract with one method, onDismiss, taking no arguments and returning nothing.
 */
public interface DismissListener {
	public void onDismiss();
}
