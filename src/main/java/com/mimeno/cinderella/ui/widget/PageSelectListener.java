package com.mimeno.cinderella.ui.widget;

/**
 * Single callback, onScrolled, that receives the scroll view's new top offset.
 */
public interface PageSelectListener {
	public void onScrolled(int scrollY);
}
