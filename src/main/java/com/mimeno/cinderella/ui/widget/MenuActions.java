package com.mimeno.cinderella.ui.widget;

/**
 * Callback contract of three no-argument methods: onShow, onHide and onClear.
 */
public interface MenuActions {
	public void onShow();
	public void onHide();
	public void onClear();
}
