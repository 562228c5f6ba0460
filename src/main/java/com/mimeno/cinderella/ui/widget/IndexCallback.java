/*
 * Callback through which a widget reports a selected integer index to its listener.
 */
package com.mimeno.cinderella.ui.widget;

public interface IndexCallback {
	
	public void onIndexSelected(final int index);
}
