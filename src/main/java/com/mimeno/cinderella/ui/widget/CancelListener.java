/*
 * Callback contract with one method, onCancel, taking no arguments and returning nothing.
 */
package com.mimeno.cinderella.ui.widget;

public interface CancelListener {
	public void onCancel();
}
