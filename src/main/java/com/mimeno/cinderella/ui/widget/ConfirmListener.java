package com.mimeno.cinderella.ui.widget;

/**
 * Callback contract with one method, onConfirm, taking no arguments and returning nothing.
 */
public interface ConfirmListener {
	public void onConfirm();
}
