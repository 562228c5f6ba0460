package com.mimeno.cinderella.ui.widget;

/**
 * Callback contract whose single method, onIndexChanged, receives an int index.
 */
public interface IndexChangeListener {
	public void onIndexChanged(int index);
}
