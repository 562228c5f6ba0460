package com.mimeno.cinderella.ui.widget;

/**
 * Single callback, onPayResult, that receives one int value p.
 */
public interface PageSelectListener {
	public void onPayResult(int p);
}
