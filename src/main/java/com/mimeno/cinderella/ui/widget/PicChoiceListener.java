package com.mimeno.cinderella.ui.widget;

/**
 * Two no-argument callbacks that PicChoicePopup calls after dismissing itself.
 */
public interface PicChoiceListener {
	public void onTakePicture();

	public void onChoosePicture();
}
